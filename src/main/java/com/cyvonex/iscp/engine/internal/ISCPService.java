/*
 * Declares EvaluateCallback, through which ISCPEngine reports recording start and stop, volume,
 * the final result with its PCM and WAV paths, and errors.
 */
package com.cyvonex.iscp.engine.internal;

import android.support.annotation.Keep;

public class ISCPService {


    @Keep
    public interface EvaluateCallback {

        void onError(int errorCode, String errorMsg);

        void onRecordStart();

        void onRecordStop();

        void onResult(String data, String pcmFilePath, String wavFilePath);

        void onVolume(float volume);
    }
}
