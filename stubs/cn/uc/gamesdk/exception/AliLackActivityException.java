package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC SDK's exception (not rebuilt): a call needs an activity.
 */
public class AliLackActivityException extends Exception {
}
