package com.cyvonex.studypad.module_hyper.data;

/**
 * ipadcommon.postHeartbeat: the page is alive; carries the time in milliseconds.
 */
public class Heartbeat {
    private final String time;

    public Heartbeat(String time) {
        this.time = time;
    }
}
