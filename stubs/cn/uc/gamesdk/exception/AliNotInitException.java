package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC SDK's exception (not rebuilt): the SDK is not initialised.
 */
public class AliNotInitException extends Exception {
}
