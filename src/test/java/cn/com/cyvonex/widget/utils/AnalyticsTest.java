/*
 * Checks what the analytics helpers send. SensorUtils initialises the Sensors Data SDK, and a
 * track callback then records each event's name and properties. Tests call a helper, wait for the
 * named event, and inspect its JSON properties. Tracking may reach the callback on another thread,
 * so both lists are guarded by one lock.
 */
package cn.com.cyvonex.widget.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.com.cyvonex.widget.utils.bean.TaskDetailBean;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {
    /**
     * Names and properties are appended together, so one index pairs them.
     */
    private final List<String> names = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();

    @Before
    public void setUp() {
        SensorUtils.initSensors(RuntimeEnvironment.getApplication(), false, "1.0", "huawei", "绘本", "绘本-debug");
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            synchronized (events) {
                names.add(name);
                events.add(properties);
            }
            // Returning false tells the SDK to drop the event, so nothing is kept for upload.
            return false;
        });
    }

    /**
     * Polls 200 times at 10 ms (about 2 s) for an event with that name, returning its properties
     * or failing with the name.
     */
    private JSONObject awaitEvent(String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (events) {
                // indexOf finds the earliest match, so a repeated name returns the first event's
                // properties.
                int at = names.indexOf(name);
                if (at >= 0) {
                    return events.get(at);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no event " + name);
    }

    @Test
    public void clickCarriesItsPropertiesAndKeepsTheRestInStr1() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "vip");
        extra.put("page", "home");
        // As the asserts show, type becomes a top-level property, while page is packed into the
        // str1 JSON string.
        SensorUtils.sensorsClick("home_click", "首页点击", extra);
        JSONObject event = awaitEvent("page_click_viptrack");
        assertEquals("home_click", event.getString("event_id"));
        assertEquals("首页点击", event.getString("content"));
        assertEquals("vip", event.getString("type"));
        assertEquals("home", new JSONObject(event.getString("str1")).getString("page"));
    }

    @Test
    public void taskButtonSendsTypeAndBehaviourBoth() throws Exception {
        TaskDetailBean.BuryingPointBean point = new TaskDetailBean.BuryingPointBean();
        point.event_id = "task_click";
        point.type = "daily";
        point.behavior = "receive";
        point.content_id = "7";
        WidgetSensorUtils.clickTaskDetailBtn(point);
        JSONObject event = awaitEvent("page_click_viptrack");
        // The helper may send type, behavior and content_id at top level or inside str1, so each
        // check accepts either place.
        JSONObject str1 = event.has("str1") ? new JSONObject(event.getString("str1")) : new JSONObject();
        assertEquals("daily", event.optString("type", str1.optString("type")));
        assertEquals("receive", event.optString("behavior", str1.optString("behavior")));
        assertEquals("7", event.optString("content_id", str1.optString("content_id")));
    }

    @Test
    public void emptyEventIdSendsNothing() throws Exception {
        // An empty event id is dropped; if it were sent, the first trigger found would carry an
        // empty id and the assertion below would fail.
        SensorUtils.sensorsTrigger("", "x", null);
        SensorUtils.sensorsTrigger("after", "x", null);
        assertEquals("after", awaitEvent("page_trigger_viptrack").getString("event_id"));
    }
}
