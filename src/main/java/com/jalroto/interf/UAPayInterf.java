package com.jalroto.interf;

import org.json.JSONObject;

/**
 * A channel's payment: initParams keeps the order's fields, then pay() sends them.
 */
public interface UAPayInterf {
    boolean initParams(JSONObject sJson);

    void pay();
}
