package com.cyvonex.libs.hyper.webview;

/**
 * Receives timings, in milliseconds, grouped by metric name.
 */
public interface SpeedMonitor {
    void onEnd(String metricGroupName, long cost);
}
