package cyvonex.app.uploadsdk.interfaces;

/**
 * Outcome of one upload batch: onSuccess with the number of files, progress in percent, or a
 * failure with its code.
 */
public interface IUploadCallback {

    void onSuccess(int code);

    void updataProgress(int progress);

    void onFail(int code, String errorMsg);
}
