/*
 * Extends HyperWebView with scrollToBottom, which scrolls to x 0 and to y equal to the whole
 * vertical scroll range.
 */
package com.cyvonex.studypad.module_hyper.base;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.libs.hyper.webview.HyperWebView;

public class BaseHyCommonWebView extends HyperWebView {

    public BaseHyCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToBottom() {
        scrollTo(0,computeVerticalScrollRange());
    }
}
