package com.cyvonex.libraryeva.listener;

import android.support.annotation.Keep;

/**
 * Outcome of uploading the recording; called on the main thread.
 */
@Keep
public interface UploadCallback {

    void onUploadCompleted(String url);

    void onUploadFailed();
}
