/*
 * Runs one speech-evaluation session at a time through a singleton: start obtains the engine,
 * subscribes to its message stream and forwards messages to the caller's callback. The stream is
 * split by groupBy into a volume group, sampled every 200 ms, and a status group carrying start,
 * stop and result messages, both delivered on the Android main thread. mStatus, mCallBack and
 * mEngin are shared across these calls; when the outer stream completes or fails, evaluateComplete
 * clears them so the next start can proceed. Calling start again before then is rejected with an
 * error.
 */
package com.cyvonex.libraryeva.core;

import android.util.Log;

import com.cyvonex.iscp.common.LogUtils;
import com.cyvonex.iscp.engine.CyvonexEngine;
import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class EvaluateManager {
    private static final String TAG = "com.cyvonex.libraryeva.core." +
            "EvaluateManager";

    private static final int GROUP_MESSAGE_VOLUME = 0; //分组的音量组
    private static final int GROUP_MESSAGE_STATUS = 1; //分组的状态组
    private EvaluateCallback mCallBack;
    /**
     * Moves 0 to 1 in start, to 2 on started, to 3 on stoped, and back to 0 in evaluateComplete;
     * start only proceeds at 0.
     */
    private int mStatus = 0; //0:空闲，1:启动中，2:录音中，3:录音结束
    private EvaluateEngin mEngin;
    private static EvaluateManager mInstance;

    private EvaluateManager() {
    }

    public static EvaluateManager getInstance() {
        if (mInstance == null) {
            synchronized (EvaluateManager.class) {
                if (mInstance == null) {
                    mInstance = new EvaluateManager();
                }
            }
        }
        return mInstance;
    }

    public void start(EnginType type, EvaluateParam params, EvaluateCallback callback) {
        start(type, params, callback, null);
    }

    public void start(EnginType type, EvaluateParam params,
                      EvaluateCallback callback, UploadCallback uploadCallback) {
        // A second start while a session is active is refused through the new callback, leaving
        // the running session and its callback untouched.
        if (mStatus != 0) {
            if (callback != null) {
                EvError mError = new EvError();
                mError.setCode(EvError.ERROR_STATUS);
                mError.setMessage("can not start when the engin is in running");
                LogUtils.w(TAG, "can not start when the engin is in running：" + mStatus);
                Constants.trackStep("can not start when the engin is in running：" + mStatus, "");
                callback.onError(mError);
            }
            return;
        }
        mEngin = CyvonexEngine.getInstance();
        // If no engine instance is available, status stays 0 so a later start may retry.
        if (mEngin == null) {
            if (callback != null) {
                EvError mError = new EvError();
                mError.setCode(EvError.ERROR_NOT_SUPORTED_TYPE);
                mError.setMessage("no engin for this type");
                callback.onError(mError);
            }
            return;
        }
        // State is set before subscribing, so messages emitted during start already see status 1
        // and the stored callback.
        mStatus = 1;
        mCallBack = callback;

        mEngin.start(params, uploadCallback)
                //开始分组，按照消息类型分组
                .groupBy(new Func1<EvMessage, Integer>() {
                    @Override
                    public Integer call(EvMessage evMessage) {
                        // Every non-volume type, including started, stoped and result, goes to the
                        // status group.
                        return evMessage.getType() == EvMessageType.volume ?
                                GROUP_MESSAGE_VOLUME : GROUP_MESSAGE_STATUS;
                    }
                })
                //放在在返回主线程
                .observeOn(AndroidSchedulers.mainThread())
                //开始订阅消息
                .subscribe(
                        new Observer<GroupedObservable<Integer, EvMessage>>() {
                            @Override
                            public void onCompleted() {
                                evaluateComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // handleError must run before evaluateComplete, because it reads
                                // mCallBack and mEngin, which evaluateComplete sets to null.
                                handleError(e);
                                evaluateComplete();
                            }

                            @Override
                            public void onNext(GroupedObservable<Integer, EvMessage> groupedMessage) {
                                if (groupedMessage.getKey() == GROUP_MESSAGE_VOLUME) {
                                    handleVolumeMessage(groupedMessage);
                                } else {
                                    handleStatusMessage(groupedMessage);
                                }
                            }
                        });

    }

    public void stop() {
        // After a session ends mEngin is null, so stop and reset then do nothing.
        if (mEngin == null) return;
        mEngin.stop();
    }

    public void reset() {
        if (mEngin == null) return;
        mEngin.reset();
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * With a null callback, started and stoped still update mStatus but no callback runs, and a
     * result is neither delivered nor tracked.
     */
    private void parseMessage(EvMessage message, EvaluateCallback callback) {
        if (message == null) return;
        EvMessageType type = message.getType();
        switch (type) {
            case started:
                mStatus = 2;
                if (callback != null) callback.onRecordStart();
                break;
            case stoped:
                mStatus = 3;
                if (callback != null) callback.onRecordStop();
                // Stop time is recorded so the result case can report latency.
                mVoiceStopTime = System.currentTimeMillis();
                break;
            case volume:
                if (callback != null) callback.onVolume((float) message.getValue());
                break;
            case result:
                if (callback != null) {
                    callback.onResult((EvResult) message.getValue());
                    // Latency is measured from the stop message: stopped at 1000 ms and result at
                    // 1450 ms gives a timeslot of 450.
                    Constants.trackVoiceResult("success", System.currentTimeMillis() - mVoiceStopTime,
                            (mEngin instanceof CyvonexEngine) ? "iscp" : "chivox");
                }
                break;
        }
    }

    /**
     * Written on the stoped message and read on the result message, both on the main thread.
     */
    private long mVoiceStopTime;

    private Observer<EvMessage> generateVolumeMessageObserver() {
        return new Observer<EvMessage>() {
            @Override
            public void onCompleted() {
            }

            // Errors and completion are handled by the outer subscriber in start, so the group
            // observers ignore them.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EvMessage evMessage) {
                // Reads mCallBack at delivery time, so a callback cleared by evaluateComplete
                // suppresses later volume updates.
                parseMessage(evMessage, mCallBack);
            }
        };
    }

    private Observer<EvMessage> generateStatusMessageObserver() {
        return new Observer<EvMessage>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EvMessage evMessage) {
                parseMessage(evMessage, mCallBack);
            }
        };
    }

    private void handleVolumeMessage(Observable<EvMessage> volumeGroupedObservable) {
        if (volumeGroupedObservable == null) return;
        volumeGroupedObservable
                .sample(Constants.INTERVAL_VOLUME_DEFUALT, TimeUnit.MILLISECONDS)
                //放在在返回主线程
                .observeOn(AndroidSchedulers.mainThread())
                //开始订阅消息
                .subscribe(generateVolumeMessageObserver());
    }

    private void handleStatusMessage(Observable<EvMessage> statusGroupedObservable) {
        if (statusGroupedObservable == null) return;
        statusGroupedObservable
                //放在在返回主线程
                .observeOn(AndroidSchedulers.mainThread())
                //开始订阅消息
                .subscribe(generateStatusMessageObserver());
    }

    private void handleError(Throwable throwable) {
        // Without a callback no error is built or tracked.
        if (mCallBack == null) return;
        EvError mEvError = new EvError();
        // EvException keeps its own code and message; any other throwable becomes ERROR_SDK with
        // its message, or with its stack trace when the message is null.
        if (throwable instanceof EvException) {
            mEvError.setCode(((EvException) throwable).getCode());
            mEvError.setMessage(((EvException) throwable).getMessage());
        } else {
            mEvError.setCode(EvError.ERROR_SDK);
            if (throwable.getMessage() != null) {
                mEvError.setMessage(throwable.getMessage());
            } else {
                try {
                    String logSting = Log.getStackTraceString(throwable);
                    // Caps the stack trace at 300 characters, so a 1200-character trace keeps only
                    // its first 300.
                    if (logSting != null && logSting.length() > 300) logSting = logSting.substring(0, 300);
                    mEvError.setMessage(logSting);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mCallBack.onError(mEvError);
        LogUtils.i(TAG, "handleError()" + mEvError.getMessage());
        // The error code is passed in the timeslot position of the tracked event.
        Constants.trackVoiceResult("error", mEvError.getCode(),
                (mEngin instanceof CyvonexEngine) ? "iscp" : "chivox");
    }

    /**
     * Resets the session: status back to idle and callback and engine dropped, so stop and reset
     * become no-ops and start can run again.
     */
    private void evaluateComplete() {
        LogUtils.i(TAG, "evaluateComplete()");
        //还原评测引擎的状态
        mStatus = 0;
        //回掉置空
        mCallBack = null;
        //evEngin置空
        mEngin = null;
    }
}
