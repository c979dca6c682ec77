package com.zalbezo.gp.listener;

/**
 * Stand-in for an Eyou SDK listener (not rebuilt).
 */
public interface OnActiveListener {
    void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
