package com.cyvonex.app.debug.config.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvonex.app.debug.R;
import com.cyvonex.app.debug.config.entity.data.EnvData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * The environments shipped with the app (res/raw/lib_debug_debug_env_list.json: a JSON array of
 * {"id", "properties"}) and the id of the current one, kept in preferences.
 */
public class DataManager {

    private static final String PREFS = "lib_debug_debug_env";
    private static final String KEY_CURRENT_ID = "current_id";

    private final Context mContext;

    private DataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Holds nothing but the application context, so each call may hand out a fresh one. */
    public static DataManager getInstance(Context context) {
        return new DataManager(context);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getCurrentID() {
        return prefs().getString(KEY_CURRENT_ID, "");
    }

    public void setCurrentID(String id) {
        prefs().edit().putString(KEY_CURRENT_ID, id).apply();
    }

    /** The environments in file order, or null when the file cannot be read. */
    public List<EnvData> queryEnvData() {
        try (InputStream in = mContext.getResources().openRawResource(R.raw.lib_debug_debug_env_list);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray array = new JSONArray(scanner.hasNext() ? scanner.next() : "[]");
            List<EnvData> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                EnvData data = new EnvData();
                data.id = item.getString("id");
                JSONObject properties = item.optJSONObject("properties");
                if (properties != null) {
                    for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.properties.put(key, properties.getString(key));
                    }
                }
                list.add(data);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
