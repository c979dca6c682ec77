package com.jalroto.interf;

import org.json.JSONObject;

/**
 * What every channel adapter offers to Unity through UAMain. Results go back through
 * UAMain.dybCallback.
 */
public interface UAGameInterf {
    boolean initParams(JSONObject sJson);

    void init(JSONObject sJson);

    void login(JSONObject sJson);

    void logout();

    void exit();

    void lifeCycle(int status);

    void upUserInfo(JSONObject sJson);

    void other(JSONObject sJson);
}
