/*
 * Gives a single process-wide entry point for uploads. upload parses the raw access token into a
 * model, asks CloudFactory for the kit that matches the model's cloud, sets the caller's callback
 * on it and starts the upload. A token that is null or cannot be parsed, or a cloud with no kit,
 * is reported through onFail with code -1.
 */
package cyvonex.app.uploadsdk.upload;

import android.content.Context;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.utils.TokenUtils;

public class UploadWrapper {
    private final String TAG = "UploadWrapper";

    private Context applicationContext;
    private IUploadKit uploadKit;

    /**
     * The holder class creates the singleton lazily the first time getInstance touches it.
     */
    private static class InstanceFactory {
        private static final UploadWrapper instance = new UploadWrapper();
    }

    public static UploadWrapper getInstance(Context context) {
        // Each call replaces the stored context with the application context of the one given.
        InstanceFactory.instance.applicationContext = context.getApplicationContext();
        return InstanceFactory.instance;
    }

    /**
     * @param accessToken 解析后得到云存储厂商和token
     * @param filePath    本地文件路径
     * @param targetName  目标文件名
     */
    public void upload(String accessToken, List<String> filePath, List<String> targetName, IUploadCallback callBack) {
        // A null token skips parsing, so both checks below lead to the same failure report.
        AccessTokenModel accessTokenModel = accessToken == null ? null : TokenUtils.parseAccessToken(accessToken);
        //解析token
        if (accessToken == null || accessTokenModel == null) {
            if (callBack != null) {
                callBack.onFail(-1, "accessToken is invalid !");
            }
            return;
        }
        upload(accessTokenModel, filePath, targetName, callBack);
    }

    /**
     * @param accessTokenModel 解析后得到云存储厂商和token
     * @param filePath    本地文件路径
     * @param targetName  目标文件名
     */
    private void upload(AccessTokenModel accessTokenModel, List<String> filePath, List<String> targetName, IUploadCallback callBack) {
        //上传文件的工厂
        uploadKit = CloudFactory.get(applicationContext, accessTokenModel.getCloud());
        // The kit is replaced on each upload, so only the most recent one is kept.
        if (uploadKit != null) {
            uploadKit.setCallback(callBack);
            //开始上传
            uploadKit.upload(accessTokenModel, filePath, targetName);
        } else if (callBack != null) {
            callBack.onFail(-1, "factory is invalid !");
        }

    }


    /**
     * 释放响应资源与动作
     */
    private void release() {
        // Delegates to the current kit, which drops its callback and task references.
        if (uploadKit != null) {
            uploadKit.release();
        }

    }
}
