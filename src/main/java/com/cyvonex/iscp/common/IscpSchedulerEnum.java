package com.cyvonex.iscp.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The thread an IscpLoader request runs on.
 */
public enum IscpSchedulerEnum {
    NEW;

    public Scheduler getScheduler() {
        return Schedulers.newThread();
    }
}
