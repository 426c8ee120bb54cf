/*
 * Chooses the upload implementation for a cloud name: the KODO name gives a KodoUploadWrapper, the
 * OSS name an OssUploadWrapper, and any other value gives null after logging.
 */
package cyvonex.app.uploadsdk.upload;

import android.content.Context;

import com.cyvonex.app.debug.DebugLog;

import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.kodo.KodoUploadWrapper;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.oss.OssUploadWrapper;

public class CloudFactory {
    private final static String TAG = "CloudFactory";

    public static IUploadKit get(Context context, String cloud) {
        // equals is called on the constant, so a null cloud falls through to null instead of
        // throwing.
        if (SupportFactory.KODO.getFactory().equals(cloud)) {
            DebugLog.d(TAG, "七牛负责本次上传");
            return new KodoUploadWrapper();
        } else if (SupportFactory.OSS.getFactory().equals(cloud)) {

            DebugLog.d(TAG, "阿里云负责本次上传");
            return new OssUploadWrapper(context);
        }
        DebugLog.d(TAG, "SDK不支持该厂商上传");
        return null;
    }
}
