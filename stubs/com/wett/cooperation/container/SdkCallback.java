package com.wett.cooperation.container;

/**
 * Stand-in for the TT SDK's result callback (not rebuilt); code 0 is success.
 */
public abstract class SdkCallback<T> {
    protected abstract boolean onResult(int code, T data);
}
