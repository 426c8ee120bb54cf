/*
 * Hands out one shared NetWorkConfig and exposes the retry count, the retry interval and whether a
 * throwable should be retried, each read through an inherited NetWorkConfigBase method.
 */
package com.cyvonex.study.network.RetryConfig;

/**
 * The stored retry settings as TautologyFactory reads them.
 */
public class NetWorkConfig extends NetWorkConfigBase {
    private static NetWorkConfig instance;

    /**
     * Being synchronized, concurrent first calls still create a single instance.
     */
    public static synchronized NetWorkConfig instance() {
        if (instance == null) {
            instance = new NetWorkConfig();
        }
        return instance;
    }

    public long getRetryTimes() {
        return getRetryTimesGet();
    }

    public long getTimeSpace() {
        return getTimeSpaceGet();
    }

    public boolean isRetry(Throwable throwable) {
        return isHandleExcepType(throwable);
    }
}
