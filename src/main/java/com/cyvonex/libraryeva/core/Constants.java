/*
 * Holds shared evaluation settings, builds the default recording path under the app cache
 * directory, and turns status, error, timing and engine-result events into small JSON maps handed
 * to one static listener. Every track method does nothing while that listener is null, and each
 * sends its map with a null first argument.
 */
package com.cyvonex.libraryeva.core;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

    /**
     * Window in milliseconds used to sample volume messages, so at most about five volume
     * callbacks arrive per second.
     */
    public final static int INTERVAL_VOLUME_DEFUALT = 200; //音量回调的频率,毫秒或者每秒次数


    //默认音频输出路径
    public static String getDefaultRecordFilePath(Context context) {
        // Only builds the path string; the file itself is neither created nor checked here.
        if (context == null) return null;
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, "evaluate_audio").getAbsolutePath();
    }

    /**
     * Static, so one listener receives events from all callers; it must be set from outside before
     * any event is delivered.
     */
    public static TrackListener chivoxTrakListener;

    public static void trackStep(String trigrId, String describe) {
        if (null != chivoxTrakListener) {
            JSONObject mMap = new JSONObject();
            try {
                // The trigger id is fixed; the first argument is stored under description instead.
                mMap.put("trigger_id", "iscp_status");
                mMap.put("description", trigrId);
                mMap.put("app_status_description", describe);
            } catch (JSONException e) {
                // On a put failure the map is still sent, holding whatever keys were added before
                // it.
                e.printStackTrace();
            }
            chivoxTrakListener.doOnEvaluationLog(null, mMap);
        }
    }

    public static void trackError(String trigrId, String describe) {
        if (null != chivoxTrakListener) {
            JSONObject mMap = new JSONObject();
            try {
                mMap.put("trigger_id", "iscp_error");
                mMap.put("description", trigrId);
                mMap.put("app_status_description", describe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chivoxTrakListener.doOnEvaluationLog(null, mMap);
        }
    }

    public static void trackResponseTime(long timeslot, String describe) {
        if (null != chivoxTrakListener) {
            JSONObject mMap = new JSONObject();
            try {
                mMap.put("trigger_id", "iscp_response_time");
                mMap.put("timeslot", timeslot);
                mMap.put("app_status_description", describe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chivoxTrakListener.doOnEvaluationLog(null, mMap);
        }
    }

    static void trackVoiceResult(String trigrId, long timeslot, String describe) {
        if (null != chivoxTrakListener) {
            JSONObject mMap = new JSONObject();
            try {
                // The first argument is prefixed, so success becomes voice_engine_success.
                mMap.put("trigger_id", "voice_engine_" + trigrId);
                mMap.put("timeslot", timeslot);
                mMap.put("app_status_description", describe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chivoxTrakListener.doOnEvaluationLog(null, mMap);
        }
    }
}
