package com.cyvonex.iscp.engine.report.callback;

/**
 * Outcome of an IscpReporter chain.
 */
public interface IscpCallback<T> {

    void onSuccess(T t);

    void onFail();
}
