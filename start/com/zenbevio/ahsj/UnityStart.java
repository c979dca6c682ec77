package com.zenbevio.ahsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (not a test): runs the launcher activity under Robolectric as this build's channel
 * (-Dchannel), through to resumed, then plays Unity's part from the calls file (-Dcalls), a line a
 * call:
 * <pre>
 * UAMain|HKLBCheckUpdate|activity METHOD [ARGUMENT]   ARGUMENT: JSON text, a path, a number, or context
 * pause|resume|stop|restart|destroy|newIntent [DATA]|activityResult REQUEST RESULT
 * key down|up CODE|key multiple CHARS|touch X Y|motion X Y|configuration portrait|landscape|focus true|false
 * </pre>
 * Every log line and every message to Unity is printed; services that the app starts are run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    private ActivityController<YYBUnityPlayerActivity> controller;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(UnityStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        ExitTrap.remove();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        ShadowEnvironment.addExternalDir("sdcard");
        ExitTrap.install();
        controller = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                play(line.split("\\s+", 3));
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("! " + line + ": " + cause);
            }
            settle();
        }
    }

    private void play(String[] w) throws Exception {
        YYBUnityPlayerActivity activity = controller.get();
        String arg = w.length > 1 ? w[1] : null;
        switch (w[0]) {
            case "UAMain":
            case "HKLBCheckUpdate":
            case "activity":
                call(w[0], w[1], w.length > 2 ? w[2] : null);
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "stop":
                controller.stop();
                break;
            case "restart":
                controller.restart();
                break;
            case "destroy":
                controller.destroy();
                break;
            case "newIntent":
                controller.newIntent(new Intent(Intent.ACTION_VIEW, arg == null ? null : android.net.Uri.parse(arg)));
                break;
            case "activityResult":
                Method result = YYBUnityPlayerActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(activity, Integer.parseInt(w[1]), Integer.parseInt(w[2]), new Intent());
                break;
            case "key":
                long now = SystemClock.uptimeMillis();
                activity.dispatchKeyEvent(arg.equals("multiple") ? new KeyEvent(now, w[2], 0, 0)
                        : new KeyEvent(arg.equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, Integer.parseInt(w[2])));
                break;
            case "touch":
            case "motion":
                MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                        w[0].equals("touch") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_HOVER_MOVE,
                        Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
                if (w[0].equals("touch")) {
                    activity.dispatchTouchEvent(event);
                } else {
                    event.setSource(InputDevice.SOURCE_MOUSE);
                    activity.dispatchGenericMotionEvent(event);
                }
                break;
            case "configuration":
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.orientation = arg.equals("landscape") ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                break;
            case "focus":
                controller.windowFocusChanged(Boolean.parseBoolean(arg));
                break;
            default:
                System.out.println("! unknown line: " + w[0]);
        }
    }

    /** Calls a method by name, as Unity's scripts do, with the argument of its parameter's type. */
    private void call(String target, String name, String arg) throws Exception {
        Class<?> type = target.equals("UAMain") ? com.jalroto.main.UAMain.class
                : target.equals("HKLBCheckUpdate") ? com.sylarel.lbopen.HKLBCheckUpdate.class : YYBUnityPlayerActivity.class;
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != (arg == null ? 0 : 1)) {
                continue;
            }
            Object[] args = new Object[m.getParameterCount()];
            if (args.length == 1) {
                Class<?> p = m.getParameterTypes()[0];
                args[0] = p == int.class ? Integer.parseInt(arg) : p == String.class ? arg : controller.get();
            }
            Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : controller.get(), args);
            if (m.getReturnType() != void.class) {
                System.out.println("< " + result);
            }
            return;
        }
        System.out.println("! no method " + target + "." + name + (arg == null ? "()" : "(argument)"));
    }

    /**
     * Runs the main looper and the services started, until nothing more is logged for 1.5 s (30 s
     * at most). Time is counted in steps of 20 ms, since Robolectric's clock stands still here.
     */
    private void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int logs = -1;
        for (int step = 0, quiet = 0; step < 1500 && quiet < 75; step++, quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = app.getNextStartedService()) != null; ) {
                startService(i);
            }
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                System.out.println("started activity: " + i + " flags=0x" + Integer.toHexString(i.getFlags()));
            }
            if (ShadowLog.getLogs().size() != logs) {
                logs = ShadowLog.getLogs().size();
                quiet = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        System.out.println("started service: " + intent);
        try {
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            System.out.println("(" + name + " is not in this project)");
        }
    }

    /** Turns System.exit into an exception that names it, so runs and tests see the exit. */
    public static class ExitTrap extends SecurityManager {
        public static void install() {
            System.setSecurityManager(new ExitTrap());
        }

        public static void remove() {
            System.setSecurityManager(null);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
