/*
 * Wraps a status code and a JSON payload and renders them as a two-key JSON object. toString
 * serialises that object, so each call builds a new one from the stored fields.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A module's answer to the page: {"code":code,"data":data}.
 */
public class ResponseBody {
    private final int code;
    private final JSONObject data;

    public ResponseBody(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // With org.json, putting a null value removes the key, so a null data yields an object
            // holding only "code".
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
