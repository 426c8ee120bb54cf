/*
 * Carries one queued entry for the socket sender: its kind (init, voice or clear) plus either JSON
 * or audio bytes.
 */
package com.cyvonex.iscp.engine.internal;

import org.json.JSONObject;

class StructData {
    public enum DataStatus {
        init,
        voice,
        clear,
    }

    DataStatus status;
    byte[] data;
    JSONObject json;

    StructData(DataStatus status, byte[] data, JSONObject json) {
        this.status = status;
        this.data = data;
        this.json = json;
    }
}
