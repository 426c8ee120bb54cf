/*
 * Receives a session's events from the evaluation manager: recording start and stop, sampled
 * volume, the final result, or an error.
 */
package com.cyvonex.libraryeva.listener;

import android.support.annotation.Keep;

import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;

@Keep
public interface EvaluateCallback {
    //录音开始
    void onRecordStart();

    //录音结束
    void onRecordStop();

    //音量数值，回调频率在sample当中
    void onVolume(float volume);

    //评测完成
    void onResult(EvResult result);

    //评测出错
    void onError(EvError error);
}
