package com.cyvonex.libs.hyper;

/**
 * Called when the page asks to close its container.
 */
public interface FinishListener {
    void onFinish();
}
