package com.cyvonex.libraryeva.core.engin;

import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvaluateParam;

import rx.Observable;

/**
 * One evaluation engine: start emits started, volume, stoped and result messages, then
 * completes; a failure arrives as an EvException.
 */
public interface EvaluateEngin {

    Observable<EvMessage> start(EvaluateParam param, UploadCallback uploadCallback);

    void stop();

    void reset();
}
