/*
 * Uploads a batch of files to Qiniu Kodo behind the IUploadKit interface. upload() checks the
 * token, seeds a progress entry per key and hands paths and keys to ThreadSchedule. The schedule
 * calls doUpload for each file and reports the total count. Each successful completion counts the
 * file and polls the next one, and success is reported once the count reaches the total. Progress
 * is averaged across keys, any failure sets a shared cancel flag, and setCallback must be called
 * before upload for results to be delivered.
 */
package cyvonex.app.uploadsdk.kodo;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.cyvonex.app.debug.DebugLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import cyvonex.app.uploadsdk.Constant;
import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

public class KodoUploadWrapper implements IUploadKit {

    private final String TAG = "KodoUploadWrapper";

    /**
     * Taken from the AccessTokenModel in upload() and reused for every file of the batch.
     */
    private String uploadToken;
    private IUploadCallback mCallBack;
    private List<String> mKeyList;
    private UploadManager kodoUploadManager;
    // 上传调度
    private ThreadSchedule threadSchedule;
    // 调度回调
    private ThreadSchedule.UploadListener doUploadListener;
    // 上传取消
    private UpCancellationSignal upCancellationSignal;
    /**
     * Read by upCancellationSignal. Once set by a failure or a bad progress key, Qiniu sees the
     * in-flight upload as cancelled.
     */
    private boolean isCancelUpload;
    // 上传回调
    private UpCompletionHandler upCompletionHandler;
    // 网络回调
    private NetReadyHandler netReadyHandler;
    private UpProgressHandler upProgressHandler;

    /**
     * Counts successful completions, which are compared with the total to decide when onSuccess
     * fires.
     */
    private int uploadCurSize;
    private int uploadTotalSize;

    /**
     * Maps each key to its last percent from 0 to 100. It is seeded with 0 in upload() and only
     * emptied in release().
     */
    private HashMap<String, Integer> progressHashMap;

    public KodoUploadWrapper() {
        this(new Configuration.Builder().build());
    }

    /**
     * Builds every handler first and the UploadManager last. The handlers read fields such as
     * uploadToken and threadSchedule at call time, so those only need to be set before the
     * schedule starts.
     */
    public KodoUploadWrapper(Configuration kodoConfig) {
        doUploadListener = new ThreadSchedule.UploadListener() {
            @Override
            public void cancelUpload() {
                callErrorCallBack(Constant.UPLOAD_ERROR, "所传数据错误");
            }

            @Override
            public void uploadTotalSize(int size) {
                DebugLog.d(TAG, "七牛共上传" + size + "个文件");
                uploadTotalSize = size;
            }

            @Override
            public void doUpload(String filePath, String key) {
                DebugLog.d(TAG, "七牛上传文件名字为：" + key);
                DebugLog.d(TAG, "七牛上传路径为：" + filePath);
                // The options carry no params or mime type and turn off CRC checks. They attach
                // the shared progress handler, cancel signal and net handler, so every file
                // reports into the same state.
                UploadOptions uploadOptions = new UploadOptions(null, null, false, upProgressHandler, upCancellationSignal, netReadyHandler);
                kodoUploadManager.put(filePath, key, uploadToken, upCompletionHandler, uploadOptions);
            }
        };
        upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCancelUpload;
            }
        };
        upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // With no callback or no response info, the batch is marked cancelled and the
                // error path is used; with no callback that path does nothing.
                if (mCallBack == null || info == null) {
                    isCancelUpload = true;
                    callErrorCallBack(Constant.UPLOAD_ERROR, "上传结果的回调complete：mCallBack或info为null");
                    return;
                }
                if (info.isOK()) {
                    uploadCurSize++;
                    isCancelUpload = false;
                    DebugLog.d(TAG, "七牛上传进度为：" + uploadCurSize + "/" + uploadTotalSize);
                    // pollNext is called before the completion check, so the schedule moves on to
                    // the next file right after each success.
                    threadSchedule.pollNext();
                    // For example, with uploadTotalSize 3, onSuccess(3) fires on the third
                    // successful completion only.
                    if (uploadCurSize == uploadTotalSize) {
                        mCallBack.onSuccess(uploadTotalSize);
                    }
                } else {
                    DebugLog.d(TAG, "七牛上传错误，状态码为：" + info.statusCode + "错误信息为" + info.error);
                    isCancelUpload = true;
                    callErrorCallBack(info.statusCode, info.error);
                }
            }
        };
        netReadyHandler = new NetReadyHandler() {
            @Override
            public void waitReady() {
            }
        };
        upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // A progress report for a key that upload() did not seed counts as an error and
                // cancels the batch.
                if (progressHashMap != null && progressHashMap.containsKey(key)) {
                    progressHashMap.put(key, (int) (100 * percent));
                    updateProgress();
                } else {
                    callErrorCallBack(Constant.UPLOAD_ERROR, "上传进度的回调progress方法key不对");
                    isCancelUpload = true;
                }
            }
        };
        progressHashMap = new HashMap<>();
        kodoUploadManager = new UploadManager(kodoConfig);
    }

    @Override
    public void setCallback(IUploadCallback callback) {
        this.mCallBack = callback;
    }

    /**
     * 上传文件
     */
    @Override
    public void upload(AccessTokenModel tokenModel, List<String> pathList, List<String> keyList) {
        // A null model or an empty token stops the upload before anything is scheduled, and
        // reports UPLOAD_ERROR.
        if (tokenModel == null) {
            callErrorCallBack(Constant.UPLOAD_ERROR, "解析accessToken错误");
            return;
        }
        uploadToken = tokenModel.getToken();
        if (TextUtils.isEmpty(uploadToken)) {
            DebugLog.d(TAG, "七牛uploadToken为空，取消上传");
            callErrorCallBack(Constant.UPLOAD_ERROR, "uploadToken为空");
            return;
        }
        this.mKeyList = keyList;
        // Seeding each key with 0 lets progress() accept it and counts it in the average from the
        // start.
        for (String key : keyList) {
            progressHashMap.put(key, 0);
        }
        // A new ThreadSchedule is made per upload() call, which replaces the one that completions
        // poll.
        threadSchedule = new ThreadSchedule(pathList, keyList, doUploadListener);
        threadSchedule.startUpload();
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Reports an error instead of a percentage when there are no keys, which also keeps the
        // division below away from zero.
        if (progressHashMap == null || mKeyList == null || progressHashMap.size() <= 0 || mKeyList.size() <= 0) {
            DebugLog.d(TAG, "progressHashMap无法获取其中存储的url");
            callErrorCallBack(Constant.UPLOAD_ERROR, "progressHashMap无法获取其中存储的url");
            return;
        }
        int sumProgress = 0;
        for (String key : mKeyList) {
            if (progressHashMap.containsKey(key)) {
                sumProgress += progressHashMap.get(key);
            }
        }
        if (mCallBack != null) {
            // Divides by the map size, which also includes keys left over from earlier upload()
            // calls. For keys a at 100 and b at 50 the result is 150 / 2 = 75.
            int resultProgress = sumProgress / progressHashMap.size();
            DebugLog.d(TAG, "KTV资源下载进度：" + resultProgress);
            mCallBack.updataProgress(resultProgress);
        }
    }

    /**
     * 错误回调
     */
    private void callErrorCallBack(int code, String msg) {
        if (mCallBack != null) {
            mCallBack.onFail(code, msg);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Drops the callback and manager so later completions report nothing. It also clears the
        // caller's key list in place, because mKeyList is the list passed to upload().
        progressHashMap.clear();
        if (mKeyList != null) {
            mKeyList.clear();
        }
        mCallBack = null;
        kodoUploadManager = null;
        threadSchedule = null;
        isCancelUpload = false;
    }


}
