package cn.uc.gamesdk.param;

import java.util.HashMap;

/**
 * Stand-in for the UC SDK's parameters (not rebuilt).
 */
public class SDKParams extends HashMap<String, Object> {
}
