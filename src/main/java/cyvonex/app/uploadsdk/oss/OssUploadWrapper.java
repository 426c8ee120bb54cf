/*
 * Uploads local files to Alibaba Cloud OSS using temporary STS credentials parsed from the access
 * token. The public upload builds an OSSClient, then hands the path and key lists to a
 * ThreadSchedule, which calls doUploadListener.doUpload for at most five files at a time. Each
 * doUpload starts an asyncPutObject whose progress and completion go to uploadProgress and
 * uploadCallBack. Per-key percentages are averaged for IUploadCallback.updataProgress. Each
 * success pulls the next queued file, and onSuccess fires once the count reaches the total. Any
 * error cancels unfinished tasks and reports onFail with code -1, so setCallback must run before
 * upload for results to reach the caller.
 */
package cyvonex.app.uploadsdk.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cyvonex.app.debug.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;
import cyvonex.app.uploadsdk.utils.TokenUtils;

/**
 * 阿里oss云存储
 */
public class OssUploadWrapper implements IUploadKit {

    private final String TAG = "OssUploadWrapper";
    /**
     * Stays null until initOssClient parses the token successfully; release sets it back to null.
     */
    private OSSClient ossClient;
    //Context对象
    private Context mContext;
    //回调接口
    private IUploadCallback mCallBack;
    //本次上传的所有文件下的key
    private List<String> mKeyList;
    //阿里云上传的bucket
    private String bucket;
    //阿里云上传的所有task
    private List<OSSAsyncTask> taskList;
    //本次上传文件的总个数
    private int uploadTotalSize ;
    //本次已上传完成的文件个数
    private int uploadCurSize;
    //保存每个文件的上传进度
    private HashMap<String, Integer> progressHashMap;
    //上传调度工具
    private ThreadSchedule threadSchedule;

    //构造方法
    public OssUploadWrapper(Context context) {
        this.mContext = context;
        // Created once per instance rather than per upload, so it holds every task started until
        // release clears it.
        taskList = new ArrayList<>();
    }

    @Override
    public void setCallback(IUploadCallback callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void upload(AccessTokenModel accessTokenModel, List<String> pathList, List<String> keyList) {
        //解析accessTokenModel
        if (accessTokenModel == null) {
            DebugLog.d(TAG, "阿里云解析accessToken错误");
            return;
        }
        // When token parsing fails, initOssClient leaves ossClient unchanged; on a new instance it
        // is null and the private upload reports the error through onFail.
        initOssClient(accessTokenModel.getToken(),accessTokenModel.getBucket(), accessTokenModel.getEndpoint());
        upload(pathList, keyList);

    }

    @Override
    public void release() {
        ossClient = null;
        if (mKeyList != null) {
            mKeyList.clear();
        }
        mCallBack = null;
        threadSchedule = null;
        bucket = null;

        // Tasks are removed from the list without cancel() being called on them.
        if (taskList != null) {
            taskList.clear();
        }
        if (progressHashMap != null) {
            progressHashMap.clear();
        }
    }

    /**
     * 构造ossClient
     */
    private void initOssClient(String token,String bucket,String endpoint) {
        // The bucket is stored before the token is parsed, so it is set even when parsing fails.
        this.bucket = bucket;
        OssTokenModel ossTokenModel = TokenUtils.parseOssTokenByToken(token);
        if (ossTokenModel == null) {
            DebugLog.d(TAG, "阿里云解析token错误");
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossTokenModel.getAccessKeyId(),
                ossTokenModel.getAccessKeySecret(), ossTokenModel.getSecurityToken());

        ossClient = new OSSClient(mContext, endpoint, credentialProvider);

    }

    /**
     * 上传
     */
    private void upload(List<String> pathList, List<String> keyList) {
        if (ossClient != null) {
            //保存本次上传每个文件的上传进度情况
            progressHashMap = new HashMap<>();
            this.mKeyList = keyList;
            for (String key : keyList) {
                progressHashMap.put(key, 0);
            }

            //开始上传，需保持pathList与keyList长度一致
            threadSchedule = new ThreadSchedule(pathList, keyList, doUploadListener);
            threadSchedule.startUpload();
        } else {
            callErrorCallBack(-1, "ossClient不能为null");
        }

    }

    /**
     * 调用上传接口
     */
    private final ThreadSchedule.UploadListener doUploadListener
        = new ThreadSchedule.UploadListener() {
        @Override
        public void cancelUpload() {
            // Reached when the lists are null, differ in length, are empty or contain an empty
            // path or key.
            callErrorCallBack(-1, "阿里云所传数据错误");
        }

        @Override
        public void uploadTotalSize(int totalSize) {
            DebugLog.d(TAG, "阿里云共上传" + totalSize + "个文件");
            //设置本次上传总文件个数
            uploadTotalSize = totalSize;
        }

        @Override
        public void doUpload(String pathList, String keyList) {
            DebugLog.d(TAG, "阿里云上传文件名字为：" + keyList);
            DebugLog.d(TAG, "阿里云上传路径为：" + pathList);
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucket, keyList, pathList);
            // 设置上传进度回调
            put.setProgressCallback(uploadProgress);
            OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, uploadCallBack);
            // Kept so that cancelAllUpload can cancel it if another file fails.
            taskList.add(task);
        }
    };

    /**
     * 上传进度的回调
     */
    private OSSProgressCallback<PutObjectRequest> uploadProgress
        = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            // A key outside this upload's key set cancels every unfinished task and reports a
            // failure.
            if (request == null || progressHashMap == null
                || !progressHashMap.containsKey(request.getObjectKey())) {
                cancelAllUpload();
                callErrorCallBack(-1, "上传进度的回调progress方法key不对");
                return;
            }
            //每个文件获取每自己的进度
            float progress = (currentSize * 100) / totalSize;
            progressHashMap.put(request.getObjectKey(), (int) progress);
            updateProgress();
        }
    };

    /**
     * 上传结果的回调
     */
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> uploadCallBack
        = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (mCallBack != null && request != null) {
                uploadCurSize++;
                DebugLog.d(TAG, "阿里云上传进度为："+uploadCurSize+"/"+uploadTotalSize);
                //每个文件上传完成后需执行取出下一个队列中的文件，进行上传
                threadSchedule.pollNext();
                // With 7 files, pollNext has started the queued files along the way, and the
                // caller's onSuccess fires on the 7th completion.
                if (uploadCurSize == uploadTotalSize) {
                    mCallBack.onSuccess(uploadTotalSize);
                }

            } else {
                cancelAllUpload();
                callErrorCallBack(-1, "上传结果的回调complete：mCallBack或request为null");

            }
        }

        @Override
        public void onFailure(PutObjectRequest request,
                              ClientException clientException,
                              ServiceException serviceException) {

            // A failure on one file stops all other running uploads before the error is reported.
            cancelAllUpload();
            // 请求异常
            if (clientException != null) {
                // 本地异常如网络异常等
                DebugLog.d(TAG, "阿里云上传错误：本地异常");
                callErrorCallBack(-1, clientException.getMessage());

            } else if (serviceException != null) {
                // 服务异常
                DebugLog.d(TAG, "阿里云上传错误：服务异常");
                callErrorCallBack(-1, serviceException.getRawMessage());
            } else {
                //其他错误
                DebugLog.d(TAG, "阿里云上传错误：暂无错误信息");
                callErrorCallBack(-1, "阿里云上传错误：暂无错误信息");

            }
        }
    };

    /**
     * 更新进度
     */
    private void updateProgress() {
        if (progressHashMap == null || mKeyList == null
            || progressHashMap.size() <= 0 || mKeyList.size() <= 0) {
            cancelAllUpload();
            DebugLog.d(TAG, "progressHashMap无法获取其中存储的url");
            callErrorCallBack(-1, "progressHashMap无法获取其中存储的url");
            return;
        }
        int totalProgress = 0;
        for (String keyList : mKeyList) {
            //拿到第i个文件的上传进度
            if (progressHashMap.containsKey(keyList)) {
                // Keys missing from the map add nothing to the sum.
                totalProgress += progressHashMap.get(keyList);
            }
        }
        //需判断回调函数是否为null，否则会崩溃
        if (mCallBack != null) {
            // The average is over map entries; e.g. three files at 100, 50 and 0 give 150 / 3 =
            // 50.
            int progress = totalProgress / progressHashMap.size();
            DebugLog.d(TAG, "KTV资源下载进度：" + progress);
            mCallBack.updataProgress(progress);
        }
    }

    /**
     * 清除正在上传的所有任务
     */
    private void cancelAllUpload() {
        for (OSSAsyncTask task : taskList) {
            // The list also holds finished tasks, so only those still running are cancelled.
            if (!task.isCompleted()) {
                task.cancel();
                DebugLog.d(TAG, "阿里云上传错误：取消正在上传的任务");
            }
        }
    }

    /**
     * 调用上传失败回调
     */
    private void callErrorCallBack(int code, String message) {
        // release sets mCallBack to null, and SDK callbacks may still arrive afterwards.
        if (mCallBack != null) {
            mCallBack.onFail(code, message);
        }
    }
}
