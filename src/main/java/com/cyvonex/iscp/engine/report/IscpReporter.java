/*
 * Uploads a recorded audio file and registers it with the cloud service through a chain of
 * asynchronous calls, and sends error reports. reportSuccess builds a token request keyed by the
 * score id. getIscpToken, uploadCDN, doUploadComplete and doSaveResult then run in that order,
 * each starting the next from its success handler. A failure before upload completion calls
 * callback.onFail. A failed result save is only logged, because the caller has already received
 * onSuccess. reportError sends a separate abnormal report.
 */
package com.cyvonex.iscp.engine.report;

import android.content.Context;

import com.google.gson.Gson;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.common.LogUtils;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.iscp.engine.report.util.PcmToWavUtil;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;
import com.cyvonex.iscp.httpserve.net.IscpLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscriber;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.upload.UploadWrapper;
import cyvonex.app.uploadsdk.utils.TokenUtils;

public class IscpReporter {

    private static String TAG = "com.cyvonex.iscp.engine.report.IscpReporter";

    /**
     * scoreID is the only upload key and later serves as the score id. callback gets either the
     * key-to-URL map or onFail, never both from one chain.
     */
    public static void reportSuccess(final Context context, final String appId, final String scoreID, final String audioPath, final IscpCallback<Map<String, String>> callback) {

        final UploadWrapper uploadWrapper = UploadWrapper.getInstance(context);

        // The UUID without dashes is 32 hex characters and is combined with appId to make a fresh
        // request token for each call.
        final String requestToken = TokenUtils.getReqToken(UUID.randomUUID().toString().replaceAll("-", ""), appId);

        final List<String> filePaths = new ArrayList<>();
        filePaths.add(audioPath);

        final List<String> names = new ArrayList<>();
        names.add(scoreID);

        final IscpLoader mDataManager = new IscpLoader();

        final UploadGetTokenRequest getTokenRequest = new UploadGetTokenRequest();
        getTokenRequest.setAppId(appId);
        getTokenRequest.setKeys(names);
        getTokenRequest.setRequestToken(requestToken);

        // step1 获取上传token
        getIscpToken(uploadWrapper, filePaths, names, mDataManager, getTokenRequest, callback);

    }

    /**
     * Every ".pcm" in the path is replaced with ".wav". If the path has none, the returned path is
     * the input path itself.
     */
    public static String parsePcm2Wav(String pcmFilePath) {
        PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
        String wavFilePath = pcmFilePath.replace(".pcm", ".wav");
        pcmToWavUtil.pcmToWav(pcmFilePath, wavFilePath);

        return wavFilePath;
    }


    /**
     * 请求token
     */
    private static void getIscpToken(final UploadWrapper mUploadWrapper, final List<String> filePaths, final List<String> names, final IscpLoader mDataManager, final UploadGetTokenRequest uploadGetTokenRequest, final IscpCallback<Map<String, String>> callback) {
        //获取上传所需要的相关数据
        mDataManager.getToken(uploadGetTokenRequest, IscpSchedulerEnum.NEW)
                .subscribe(new Subscriber<Response<TokenResponse>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.v(TAG, "云平台请求获取getToken结束");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "云平台请求获取getToken错误:" + e.getMessage());
                        callback.onFail();
                    }

                    @Override
                    public void onNext(Response<TokenResponse> uploadTokenResponse) {
                        LogUtils.d(TAG, "======>云平台请求获取getToken，响应");
                        // A missing response, data object or access token counts as failure, so
                        // uploadCDN always receives a non-null token.
                        if (uploadTokenResponse != null && uploadTokenResponse.getData() != null && uploadTokenResponse.getData().getAccessToken() != null) {
                            uploadCDN(uploadTokenResponse, uploadGetTokenRequest, mUploadWrapper, filePaths, mDataManager, callback);
                        } else {
                            LogUtils.e(TAG, "云平台请求获取getToken，请求失败" + uploadTokenResponse);
                            callback.onFail();
                        }

                    }
                });
    }

    /**
     * 上传cdn
     */
    private static void uploadCDN(final Response<TokenResponse> uploadTokenResponse, final UploadGetTokenRequest uploadGetTokenRequest, final UploadWrapper mUploadWrapper, final List<String> filePaths, final IscpLoader mDataManager, final IscpCallback<Map<String, String>> callback) {
        final String accessToken = uploadTokenResponse.getData().getAccessToken();
        // names and ids are the same key list from the token request, used as upload file names
        // and as keys for the completion call.
        final List<String> names = uploadGetTokenRequest.getKeys();
        final String appId = uploadGetTokenRequest.getAppId();

        final List<String> ids = uploadGetTokenRequest.getKeys();

        LogUtils.v(TAG, "======>上传CDN文件: ");

        // Progress is only logged; only onSuccess continues the chain.
        mUploadWrapper.upload(accessToken, filePaths, names, new IUploadCallback() {
            @Override
            public void onSuccess(int code) {
                LogUtils.d(TAG, "======>上传CDN文件，成功 ");
                // The completion report reuses the access token from the upload step.
                doUploadComplete(appId, accessToken, ids, mDataManager, callback);
            }

            @Override
            public void updataProgress(int progress) {
                LogUtils.v(TAG, "reportSuccess request is progress，" + progress);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                LogUtils.w(TAG, "reportSuccess request is fail，code=" + code + ",errorMsg=" + errorMsg);
                callback.onFail();
            }
        });

    }

    private static void doUploadComplete(String appId, String accessToken, List<String> ids, IscpLoader mDataManager, final IscpCallback<Map<String, String>> callback) {
        //调用文件上传完毕的接口
        final UploadCompleteRequest uploadCompleteRequest = new UploadCompleteRequest();
        uploadCompleteRequest.setAppId(appId);
        uploadCompleteRequest.setAccessToken(accessToken);
        uploadCompleteRequest.setKeys(ids);

        LogUtils.v(TAG, "======> 向云平台报告上传完毕");
        mDataManager.uploadComplete(uploadCompleteRequest, IscpSchedulerEnum.NEW)
                .subscribe(new Subscriber<Response<Map<String, String>>>() {
                    @Override
                    public void onNext(Response<Map<String, String>> mapResponse) {
                        LogUtils.d(TAG, "======> 云平台上报上传完毕，success  : " + new Gson().toJson(mapResponse));
                        //上报成功，上报保存结果
                        callback.onSuccess(mapResponse.getData());

                        // Only the first key is used; its URL is looked up in the response map and
                        // may be null if the server did not return that key.
                        if (ids.size() > 0){
                            String key = ids.get(0);
                            String url = mapResponse.getData().get(key);
                            doSaveResult(appId, ids, url, mDataManager);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.v(TAG, "======> 云平台上报上传完毕，complete : ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "======> 云平台上报上传完毕 发生错误 ", e);
                        callback.onFail();
                    }

                });
    }

    /**
     * Records the score id and audio URL; the outcome is only logged, and no callback is involved.
     */
    private static void doSaveResult(String appId, List<String> ids, String audioUrl, IscpLoader mDataManager) {
        SaveResultRequest saveResultRequest = new SaveResultRequest();
        saveResultRequest.setAppId(appId);
        saveResultRequest.setScoreId(ids.get(0));
        saveResultRequest.setAudioUrl(audioUrl);

        mDataManager.saveResult(saveResultRequest, IscpSchedulerEnum.NEW)
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onNext(Response response) {
                        LogUtils.d(TAG, "======> 云平台保存评测结果 : " + new Gson().toJson(response));
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.v(TAG, "======> u云平台保存评测结果 is complete : ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "======> 云平台保存评测结果错误 : " + "appId=" + appId + " scoreID=" + ids, e);
                    }
                });
    }


    /**
     * Sends one abnormal-report request; scoreID goes in the code field, and both success and
     * error are only logged.
     */
    public static void reportError(final Context context, final String appId, final String scoreID, final AbnormalReportRequest.Description description) {
        final IscpLoader mDataManager = new IscpLoader();

        final AbnormalReportRequest abnormalReportRequest = new AbnormalReportRequest();
        abnormalReportRequest.setAppId(appId);
        abnormalReportRequest.setCode(scoreID);
        abnormalReportRequest.setDescription(description);
        abnormalReportRequest.setType("1");

        mDataManager.abnormalReport(abnormalReportRequest, IscpSchedulerEnum.NEW)
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "======> 云平台异常上报结束");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "======> 云平台异常上报发生错误  : ", e);
                    }

                    @Override
                    public void onNext(Response response) {
                        LogUtils.d(TAG, "======> 云平台异常上报完成  : " + new Gson().toJson(response));
                    }
                });
    }


}
