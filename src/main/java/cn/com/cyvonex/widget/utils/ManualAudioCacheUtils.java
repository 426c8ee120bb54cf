/*
 * Remembers, for the current kid, the last played manual audio as a menu id, resource id and
 * playback position. The values live as one JSON string in shared preferences under a key built
 * from the kid's id; the constructor loads them once and save overwrites both the fields and the
 * stored string. With nothing stored the getters return 0; a stored object lacking a field gives
 * -1 for the ids and 0 for progress.
 */
package cn.com.cyvonex.widget.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.utils.SharePreUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ManualAudioCacheUtils {
    public static final String CACHE_KEY_PREFIX = "manual_audio_";
    private Context context;
    private int menuId;
    private int resourceId;
    private long progress;
    private String key;

    public ManualAudioCacheUtils(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Requires a current kid; with id 42 the key becomes "manual_audio_42", so each kid has a
        // separate entry.
        int kid = UserHelper.INSTANCE.getCurrentKid().getKid().getId().intValue();
        key = CACHE_KEY_PREFIX + String.valueOf(kid);
        loadManualAudio();
    }

    private void loadManualAudio() {
        try {
            String jsonStr = SharePreUtil.getStringData(context, key, "");
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            // A parse failure is swallowed by the catch below, leaving fields already read or
            // their zero defaults in place.
            JSONObject object = new JSONObject(jsonStr);
            menuId = object.optInt("menuId", -1);
            resourceId = object.optInt("resourceId", -1);
            progress = object.optLong("progress", 0);
        } catch (Exception e) {

        }
    }

    /**
     * Updates memory first and then writes all three values, so the getters match what was stored.
     */
    public void save(int menuId, int resourceId, long lastPos) {
        this.menuId = menuId;
        this.resourceId = resourceId;
        this.progress = lastPos;

        Map<String, Object> map = new HashMap<>();
        // These keys must match the names read in loadManualAudio, or saved values would not be
        // restored.
        map.put("menuId", menuId);
        map.put("resourceId", resourceId);
        map.put("progress", lastPos);
        SharePreUtil.saveStringData(context, key, new JSONObject(map).toString());
    }

    public int getMenuId() {
        return menuId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public long getProgress() {
        return progress;
    }
}
