package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC SDK's screen orientations (not rebuilt).
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
