/*
 * Shared constants for the upload SDK: the generic error code and a batch size.
 */
package cyvonex.app.uploadsdk;

public class Constant {

    /** 上传错误码 */
    public static final int UPLOAD_ERROR = -1;

    /** 一次性上传文件的个数 */
    public static final int MAX_SEME_UPLOAD_COUNT = 5;
}
