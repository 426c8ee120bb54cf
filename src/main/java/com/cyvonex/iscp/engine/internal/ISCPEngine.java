/*
 * Runs one speech-evaluation session at a time. start records microphone audio through Recorder
 * and streams an init packet, then voice packets, to SocketWorker, and then waits for the server's
 * final packet. A single ENGINE_STATE field moves from IDLE to INIT, RECORDING and WAITING, and
 * returns to IDLE on success, error or reset; start is refused unless the state is IDLE. On a
 * final success packet the PCM file is converted to WAV and reported through IscpReporter. The
 * result then goes to EvaluateCallback, and upload outcomes go to UploadCallback on the main
 * thread. Timeout messages are handled on a private handler thread, and SocketWorker is also given
 * that handler.
 */
package com.cyvonex.iscp.engine.internal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyvonex.iscp.common.Config;
import com.cyvonex.iscp.common.LogUtils;
import com.cyvonex.iscp.engine.report.IscpReporter;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ISCPEngine {
    private static final String TAG = ISCPEngine.class.getName();

    /**
     * init timeout
     */
    static final int MESSAGE_INIT_TIMEOUT = 1001;

    /**
     * 当完成录音后，等待数据返回超时时间
     */
    static final int MESSAGE_WAIT_TIMEOUT = 1002;

    /**
     * The caller's thread, the recorder thread and the socket and handler callbacks all read and
     * write this; the success, error and reset paths set it back to IDLE so the next start is
     * accepted.
     */
    private ENGINE_STATE state = ENGINE_STATE.IDLE;

    private Recorder recorder;
    private SocketWorker mSocketWorker;
    private Handler mHandler;
    private Handler mMainHandler;

    /**
     * Raw PCM path of the current recording; it is converted to WAV later, and onResult receives
     * both paths.
     */
    private String mFilePath;
    /**
     * Per-session tag from generateMagicString; it is passed to SocketWorker and attached to
     * tracking and log calls.
     */
    private String mMagicString;
    private EvaluateParam mEvaluateParam;
    private ISCPService.EvaluateCallback engineCallback;
    /**
     * Held until the final success packet; onServerSuccessResponse then copies it into a local and
     * clears the field.
     */
    private UploadCallback mUploadCallback;

    /**
     * Private, so the only instance comes from EngineHolder. It starts a dedicated handler thread
     * and dereferences EvaluateService.mAppContext, so that must be non-null when getInstance is
     * first called.
     */
    private ISCPEngine() {
        HandlerThread audioThread = new HandlerThread("platform engine thread");
        audioThread.start();

        mHandler = new Handler(audioThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Both timeouts report -1004 through the stored callback and then reset, which
                    // stops the recorder and releases the socket.
                    case MESSAGE_INIT_TIMEOUT:
                        LogUtils.w(TAG, "MESSAGE_INIT_TIMEOUT");
                        sendCallbackError(-1004, "MESSAGE_INIT_TIMEOUT", true);
                        reset();
                        break;

                    case MESSAGE_WAIT_TIMEOUT:
                        sendCallbackError(-1004, "MESSAGE_WAIT_TIMEOUT", true);
                        reset();
                        LogUtils.w(TAG, "MESSAGE_WAIT_TIMEOUT");
                        break;
                }
            }
        };
        // Used only to post UploadCallback calls onto the main thread.
        mMainHandler = new Handler(EvaluateService.mAppContext.getMainLooper());
    }


    public boolean start(EvaluateParam evaluateParam, ISCPService.EvaluateCallback evaluateCallback, UploadCallback uploadCallback) {
        // Any state other than IDLE means a session is in progress; the four-argument
        // sendCallbackError reports -1002 to the new caller only, leaving the running session's
        // callback, socket and state untouched.
        if (state != ENGINE_STATE.IDLE) {
            sendCallbackError(-1002, "could not start engine", false, evaluateCallback);
            Constants.trackStep("start called while state is:" + state, "");
            LogUtils.i(TAG, "start called while state is:" + state);
            return false;
        }

        this.mEvaluateParam = evaluateParam;
        this.engineCallback = evaluateCallback;
        this.mUploadCallback = uploadCallback;

        state = ENGINE_STATE.INIT;

        // Drops stale timeout messages from an earlier session so they cannot end this one.
        mHandler.removeMessages(MESSAGE_INIT_TIMEOUT);
        mHandler.removeMessages(MESSAGE_WAIT_TIMEOUT);

        mMagicString = generateMagicString();
        mSocketWorker = new SocketWorker(mHandler, mMagicString, Config.APP_ID);
        Constants.trackStep("start called while state is:" + state, mMagicString);
        // addInit runs before startRecord so the init packet is queued ahead of any voice packet
        // from the recorder thread.
        addInit();
        // If the recorder fails to start, its listener has already reported -1006 and set state to
        // IDLE before startRecord returns.
        startRecord();
        startSocket();
        return true;
    }

    /**
     * Server packets go to handleWsResponse, with isFinal == 1 mapped to true. A socket error
     * stops recording, forces IDLE and reports the worker's code through the stored callback.
     */
    private void startSocket() {
        mSocketWorker.Start(new SocketWorker.SocketWorkerCallback() {
            @Override
            public void onMessage(int responseCode, String errorCode, String data, int isFinal) {
                handleWsResponse(responseCode, errorCode, data, isFinal == 1);
            }

            @Override
            public void onError(int errCode, String message) {
                stopRecording(true);
                sendCallbackError(errCode, message, true);
                Constants.trackError("socket error", "");
            }
        });
    }

    /**
     * The init packet carries no audio, only JSON built from the current EvaluateParam, so
     * mEvaluateParam must be set first.
     */
    private void addInit() {
        mSocketWorker.appendData(new StructData(StructData.DataStatus.init, null, generateInitJsonObject()));
    }

    /**
     * A positive getMaxRecordTime overrides Config.RECORD_TIMEOUT; zero or a negative value keeps
     * the default. State becomes RECORDING only when the recorder actually started.
     */
    private void startRecord() {
        mFilePath = Config.generatePcmFilePath();
        recorder = new Recorder(mFilePath);

        long recordTimeout = Config.RECORD_TIMEOUT;
        if (mEvaluateParam.getMaxRecordTime() > 0) {
            recordTimeout = mEvaluateParam.getMaxRecordTime();
            LogUtils.i(TAG,"recordTimeout set to " + recordTimeout);
        }
        boolean isStart = recorder.start(recorderListener, recordTimeout);
        if (isStart) {
            state = ENGINE_STATE.RECORDING;
            if (engineCallback != null) {
                engineCallback.onRecordStart();
            }
            Constants.trackStep("iscp_engine_start recordTimeout=" + recordTimeout, mMagicString);
        }
    }

    /**
     * Invoked on the recorder thread, not the caller's. Each PCM chunk becomes a voice packet for
     * the socket.
     */
    private Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        @Override
        public void onRecorderData(byte[] data) {
            mSocketWorker.appendData(new StructData(StructData.DataStatus.voice, data, null));
        }

        @Override
        public void onRecorderStopped(boolean isTimeout) {
            // Recorder only reports stops caused by its read limit. stopRecording(false) moves
            // RECORDING to WAITING, which keeps the session open for the server's final packet.
            if (isTimeout) {
                Constants.trackStep("record timeout", mMagicString);
                if (engineCallback != null) {
                    engineCallback.onRecordStop();
                }
                stopRecording(false);
            }
        }

        @Override
        public void onVolume(float rms) {
            if (engineCallback != null) {
                engineCallback.onVolume(rms);
            }
        }

        @Override
        public void onRecorderError() {
            stopRecording(true);
            sendCallbackError(-1006, "ERROR_NO_RECORD_PERMISSION", true);
        }

        @Override
        public void onFileError() {
            stopRecording(true);
            sendCallbackError(-1007, "ERROR_NO_STORAGE_PERMISSION", true);
        }
    };

    /**
     * Callers pass false to end recording and wait for the result, or true to also force IDLE.
     * Only a RECORDING state stops the recorder, and the method always returns true.
     */
    public boolean stopRecording(boolean shouldCallback) {
        LogUtils.i(TAG, "stopRecording called the state is:" + state);
        Constants.trackStep("stopRecording is called while state is " + state, mMagicString);
        if (state == ENGINE_STATE.RECORDING) {
            state = ENGINE_STATE.WAITING;
            recorder.stop();
        }
        if (shouldCallback) {
            state = ENGINE_STATE.IDLE;
        }
        return true;
    }

    /**
     * Fires no callback itself; the timeout handler reports the error before calling this.
     */
    public void reset() {
        Constants.trackStep("reset is called while state is " + state, mMagicString);
        if (recorder != null) recorder.stop();
        state = ENGINE_STATE.IDLE;
        if (mSocketWorker != null) mSocketWorker.release();
        LogUtils.i(TAG, "com.cyvonex.iscp.engine.internal.ISCPEngine.reset()");
    }

    /**
     * The first argument is the worker's response code. Any value other than 10000 ends the
     * session as an error, with the message built from the second and third arguments joined
     * together.
     */
    private void handleWsResponse(int errorCode, String s, String content, boolean isFinal) {
        // Any packet from the server cancels the init timeout.
        mHandler.removeMessages(MESSAGE_INIT_TIMEOUT);

        //error
        if (10000 != errorCode) {
            LogUtils.w(TAG, "receive Error code from server:" + errorCode);
            Constants.trackError("receive Error code from server:" + errorCode, mMagicString);
            mHandler.removeMessages(MESSAGE_WAIT_TIMEOUT);
            stopRecording(true);
            sendCallbackError(errorCode, s + content, true);
            mSocketWorker.release();
            return;
        }

        //解析成功包，如果是最后一包，关闭socket，进行上传
        if (state == ENGINE_STATE.WAITING && isFinal) {
            mHandler.removeMessages(MESSAGE_WAIT_TIMEOUT);
            onServerSuccessResponse(content);
        } else {
            LogUtils.i(TAG, "receive data from server wheile state is: " + state);
        }
    }

    /**
     * Closes the socket, then reads view.audioUrl and scoreId; if parsing fails both stay empty
     * and json may be null. When the server supplied audioUrl, the result is delivered at once and
     * the report only drives UploadCallback. Otherwise the result waits until IscpReporter returns
     * a URL map, and the entry for scoreId is written into view.audioUrl before delivery. State
     * stays WAITING in the meantime, so start is refused until the report ends.
     */
    private void onServerSuccessResponse(String data) {
        LogUtils.i(TAG, "magicNumber:" + mMagicString + " data=" + data);
        closeNetwork();
        String scoreID = "";
        String audioUrl = "";
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            JSONObject viewObj = json.getJSONObject("view");
            audioUrl = viewObj.optString("audioUrl");
            scoreID = json.getString("scoreId");
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage());
        }
        // The local copy lets the report callbacks complete this upload after the field is
        // cleared.
        final UploadCallback uploadCallback = mUploadCallback;
        mUploadCallback = null;
        String wavFilePath = IscpReporter.parsePcm2Wav(mFilePath);
        if (!TextUtils.isEmpty(audioUrl)) {
            sendCallbackSuccess(data, scoreID, wavFilePath);
            final String finalScoreID = scoreID;
            IscpReporter.reportSuccess(EvaluateService.mAppContext, Config.APP_ID, scoreID, wavFilePath, new IscpCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> audioUrlMap) {
                    if (audioUrlMap != null) {
                        sendUploadSuccess(uploadCallback, audioUrlMap.get(finalScoreID));
                    }
                }

                @Override
                public void onFail() {
                    sendUploadFail(uploadCallback);
                }
            });
        } else {
            LogUtils.i(TAG, "audioUrl empty data:" + data);
            final String finalScoreID = scoreID;
            final JSONObject finalJ = json;
            IscpReporter.reportSuccess(EvaluateService.mAppContext, Config.APP_ID, scoreID, wavFilePath, new IscpCallback<Map<String, String>>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onSuccess(Map<String, String> audioUrlMap) {
                    final String finalIScpReporterAudioUrl = audioUrlMap.get(finalScoreID);
                    // If the original JSON failed to parse or lacks a view object, the server data
                    // is delivered unchanged.
                    String newData = data;
                    if (finalJ != null) {
                        try {
                            JSONObject viewObj = finalJ.getJSONObject("view");
                            viewObj.put("audioUrl", finalIScpReporterAudioUrl);
                            newData = finalJ.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtils.i(TAG, "IscpReporter success,newData is " + newData);
                    sendCallbackSuccess(newData, finalScoreID, wavFilePath);

                    if (audioUrlMap != null) {
                        sendUploadSuccess(uploadCallback, audioUrlMap.get(finalScoreID));
                    }
                }

                @Override
                public void onFail() {
                    LogUtils.w(TAG, "IscpReporter fail, report fail");
                    Constants.trackError("report fail", mMagicString);
                    // On this path a report failure becomes an evaluation error, and
                    // UploadCallback receives no call.
                    sendCallbackError(-1000, "upload to cdn fail", true);
                }
            });
        }
    }

    /**
     * Unlike the error path, this keeps the stored callback. State returns to IDLE even when no
     * callback is set.
     */
    private void sendCallbackSuccess(String data, String scoreID, String wavPath) {
        if (engineCallback != null) {
            engineCallback.onResult(data, mFilePath, wavPath);

            if (Constants.chivoxTrakListener != null) {
                Constants.chivoxTrakListener.doOnEvaluateSuccess(mEvaluateParam, "evaluation success id:" + scoreID);
            }

        } else {
            LogUtils.w(TAG, "send success while callback is null, state = " + state);
            Constants.trackError("success while callback is null", mMagicString);
        }
        state = ENGINE_STATE.IDLE;
    }

    /**
     * Releases the socket first, then delivers to the stored callback once and clears it, so later
     * errors in the same session are dropped (a timeout after a socket error, for example). With
     * needUpdateState false the state is left as it is.
     */
    private void sendCallbackError(final int errCode, final String message, boolean needUpdateState) {
        releaseNetwork();
        if (engineCallback != null) {
            engineCallback.onError(errCode, message);
            engineCallback = null;
            Constants.trackError("errCode = " + errCode + " message = " + message, mMagicString);
        }

        if (needUpdateState) {
            state = ENGINE_STATE.IDLE;
        }
    }

    /**
     * Reports only to the given callback; used to reject a start while another session holds the
     * stored callback.
     */
    private void sendCallbackError(final int errCode, final String message, boolean needUpdateState, ISCPService.EvaluateCallback callback) {
        if (callback != null) {
            callback.onError(errCode, message);
            Constants.trackError("errCode = " + errCode + " message = " + message, mMagicString);
        }

        if (needUpdateState) {
            state = ENGINE_STATE.IDLE;
        }
    }

    /**
     * Upload outcomes are posted to the main looper, unlike EvaluateCallback calls, which run on
     * whichever thread triggers them. A null callback is skipped.
     */
    private void sendUploadSuccess(final UploadCallback uploadCallback, final String data) {
        if (uploadCallback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadCallback.onUploadCompleted(data);
                }
            });
        }
    }

    private void sendUploadFail(final UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadCallback.onUploadFailed();
                }
            });
        }
    }

    /**
     * Used after a successful final packet; the error paths use releaseNetwork instead.
     */
    private void closeNetwork() {
        if (mSocketWorker != null) {
            mSocketWorker.close();
        }
    }

    private void releaseNetwork() {
        if (mSocketWorker != null) {
            mSocketWorker.release();
        }
    }

    /**
     * EngineHolder creates the instance on the first call, through class initialisation.
     */
    public static ISCPEngine getInstance() {
        return EngineHolder.INSTANCE;
    }

    @NonNull
    private JSONObject generateInitJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", Config.APP_ID);
            object.put("refText", mEvaluateParam.getRefText());
            // textMode 0 sends an empty object; any other mode parses refText as JSON. If that
            // parse fails, the catch returns the object with only appId and refText set, because
            // the later puts are skipped.
            object.put("refTextObj", mEvaluateParam.getTextMode() == 0 ? new JSONObject() : new JSONObject(mEvaluateParam.getRefText()));
            object.put("textMode", mEvaluateParam.getTextMode());
            // evalMode is the RefTextType ordinal, or 1 when no type is set; keyWords is added
            // only for ai_talk.
            object.put("evalMode", mEvaluateParam.getRefTextType() == null ? 1 : mEvaluateParam.getRefTextType().ordinal());
            if (mEvaluateParam.getRefTextType() == RefTextType.ai_talk) {
                object.put("keyWords", mEvaluateParam.getKeyWords());
            }
            object.put("rank", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Joins the user id, a bar and a random value from 0 to Integer.MAX_VALUE - 1, zero-padded to
     * at least nine digits. For example, 42 gives the suffix 000000042, and values of 1000000000
     * or more keep all ten digits.
     */
    private String generateMagicString() {
        Random random = new Random();
        String str = Config.sUSER_ID + "|" + String.format("%09d", random.nextInt(Integer.MAX_VALUE));
        return str;
    }


    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which the JVM does
     * only once.
     */
    private static class EngineHolder {
        private static final ISCPEngine INSTANCE = new ISCPEngine();
    }

    /**
     * INIT follows start, RECORDING begins once audio capture starts, and WAITING lasts from the
     * end of recording until the final server packet.
     */
    private enum ENGINE_STATE {
        IDLE,
        INIT,
        RECORDING,
        WAITING;
    }

}
