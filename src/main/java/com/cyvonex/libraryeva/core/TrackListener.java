/*
 * Tracking hooks reached through EvaluateService.setTrakListener. They report an engine creation
 * failure, an evaluation's failure or success with a message, and an evaluation log as JSON.
 */
package com.cyvonex.libraryeva.core;

import android.support.annotation.Keep;

import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONObject;

/**
 * Tracking hooks, set through EvaluateService.setTrakListener.
 */
@Keep
public interface TrackListener {

    void doOnEnginCreateError(String msg);

    void doOnEvaluateError(EvaluateParam param, String msg);

    void doOnEvaluateSuccess(EvaluateParam param, String msg);

    void doOnEvaluationLog(EvaluateParam param, JSONObject jsonObject);
}
