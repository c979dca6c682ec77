/*
 * Wraps android.util.Log so that every message goes out only when the static debugMode is 1. The
 * D, W, I, E and V methods each choose a level and pass it to one private router.
 */
package com.jalroto.util;

import android.util.Log;

public class UALog {
    private static  final  String Tag="jalroto";
    enum LogType{
        V,D,I,W,E
    }
    /**
     * Any value other than 1, including the default 0, silences every method in this class.
     */
    public  static  int debugMode=0;
    /**
     * Every level goes to the single "jalroto" tag, with the level chosen by logType.
     */
    private static  void log(String msg,LogType logType){
        // The check happens for each message, so changing debugMode takes effect on the next call.
        if(debugMode==1){
            switch (logType){
                case V:
                    Log.v(Tag,msg);
                    break;
                case D:
                    Log.d(Tag,msg);
                    break;
                case I:
                    Log.i(Tag,msg);
                    break;
                case W:
                    Log.w(Tag,msg);
                    break;
                case E:
                    Log.e(Tag,msg);
                    break;
            }
        }
    }


    public  static void D(String msg){
        log(msg,LogType.D);
    }
    public  static void W(String msg){
        log(msg,LogType.W);
    }
    public  static void I(String msg){
        log(msg,LogType.I);
    }
    public  static void E(String msg){
        log(msg,LogType.E);
    }
    public  static void V(String msg){
        log(msg,LogType.V);
    }


}
