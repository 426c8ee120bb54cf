package com.cyvonex.studypad.module_hyper.config;

import android.graphics.Bitmap;

/**
 * What CustomWebViewClient tells the screen about the page.
 */
public interface WebViewDisplay {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished();

    void weberror();
}
