/*
 * Wraps the Sensors Data analytics SDK for setup and event tracking. initSensors must run first:
 * it fills the innterFilter name set, creates the SDK instance, registers properties sent with
 * every event and turns on automatic tracking; the other methods call the shared instance without
 * a context. The click, page view and trigger methods each build a property object with event_id,
 * optional content and type fields, then pass the extras map through filterExtraData, which lifts
 * names found in innterFilter to top-level properties and packs the rest into str1 as a JSON
 * string.
 */
package cn.com.cyvonex.widget.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorUtils {


    /**
     * Event names sent by sensorsTrigger, sensorsClick and sensorsPageView respectively.
     */
    private static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";
    private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
    private static final String PAGE_VIEW = "$pageview";
    public static final String TAG = "SensorHelper";
    static final String SA_SERVER_URL = "https://analytics.example/sa?project=universe";
    /**
     * Property names allowed at the top level of an event; extras with other names end up inside
     * str1. Filled by initInnerFilter, and being a set, repeated initialisation adds no
     * duplicates.
     */
    public static HashSet<String> innterFilter = new HashSet<>();

    /**
     * Order matters: the filter is filled first, then the SDK instance must exist before super
     * properties and autotracking are set on it.
     */
    public static void initSensors(Context context, boolean isDebug, String versionName,
                                   String channel, String releaseAppName, String debugAppName) {
        //预置属性融入
        initInnerFilter();

        //第一步：初始化神策数据
        if (!isDebug) {
            // Release builds turn SDK debug mode off; debug builds use the SDK's debug-and-track
            // mode.
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);
        } else {
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        }
        //第二步：注册公共属性
        try {
            // Super properties are attached to every later event; only app_name differs between
            // release and debug builds.
            JSONObject properties = new JSONObject();
            if (!isDebug) {
                properties.put("app_name", releaseAppName);
            } else {
                properties.put("app_name", debugAppName);
            }
            properties.put("product", "digital_library");
            properties.put("business", "digital_library");
            properties.put("app_build_version", versionName);
            properties.put("platform", "pad_app");
            properties.put("channel_id", channel);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //第三步：开启自动埋点
        try {
            // Turns on automatic app start, app end, screen view and click events; a failure here
            // is printed and setup still returns normally.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the name set grouped by purpose; only membership matters, not order.
     */
    private static void initInnerFilter() {
        /**
         * 预置属性字段
         */
        // 基本信息
        innterFilter.add("app_build_version");
        innterFilter.add("app_device_id");
        innterFilter.add("app_name");
        innterFilter.add("product");
        innterFilter.add("business");
        innterFilter.add("platform");

        // 事件描述
        innterFilter.add("behavior");
        innterFilter.add("client");
        innterFilter.add("event_id");
        innterFilter.add("event_content");

        // ID
        innterFilter.add("uid");
        innterFilter.add("union_id");
        innterFilter.add("open_id");
        innterFilter.add("teacher_id");
        innterFilter.add("parent_id");
        innterFilter.add("student_id");
        innterFilter.add("family_id");
        innterFilter.add("book_id");
        innterFilter.add("clt_id");
        innterFilter.add("referee_id");
        //classroom 的id
        innterFilter.add("room_id");
        innterFilter.add("course_id");
        innterFilter.add("course_name");
        innterFilter.add("course_type");
        innterFilter.add("lesson_id");
        innterFilter.add("lesson_name");
        innterFilter.add("unit_id");
        innterFilter.add("unit_name");
        innterFilter.add("part_id");
        innterFilter.add("part_name");
        innterFilter.add("level_id");
        innterFilter.add("level_name");
        innterFilter.add("age_group");
        innterFilter.add("assistant_name");
        // id 的组成
        innterFilter.add("id_cluster");
        innterFilter.add("class_id");
        innterFilter.add("channel_id");

        // VK_session_id 的值
        innterFilter.add("vk_session_id");
        innterFilter.add("type");
        innterFilter.add("sub_type");

        // 内容
        innterFilter.add("content");
        innterFilter.add("content_title");
        innterFilter.add("content_id");

        // 结果描述
        innterFilter.add("message");
        innterFilter.add("result");
        innterFilter.add("status");

        // 请求
        innterFilter.add("request");
        innterFilter.add("duration");
        innterFilter.add("code");

        // from : 什么环节到什么环节
        innterFilter.add("from");
        innterFilter.add("to");
        innterFilter.add("scheduled_time");
        innterFilter.add("other");

        // A/B 测试组
        innterFilter.add("abtest_bucket");

        // 操作对象
        innterFilter.add("object");
        innterFilter.add("object_version");

        innterFilter.add("class_vendor");
        innterFilter.add("class_linecode");

        innterFilter.add("reason");

        // 页面情况
        innterFilter.add("current_page");
        innterFilter.add("total_page");
        innterFilter.add("sender");

        /**
         * 保留字段扩展
         */
        innterFilter.add("str1");
        innterFilter.add("str2");
        innterFilter.add("str3");
        innterFilter.add("str4");
        innterFilter.add("str5");
        innterFilter.add("str6");
        innterFilter.add("str7");
        innterFilter.add("bool1");
        innterFilter.add("num1");
        innterFilter.add("num2");
    }

    /**
     * A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used
     * instead of a string resource.
     */
    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Registered as super properties, so every event tracked afterwards carries both ids until
     * unRegisterParentIdAndStrudentId removes them.
     */
    public static void registerParentIdAndStrudentId(String parentId, String studentId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("parent_id", parentId);
            jsonObject.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unRegisterParentIdAndStrudentId() {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
    }

    /**
     * 点击事件埋点方法
     *
     * @param _eventId    eventID，记录二级页面名称
     * @param event       event_content，具体操作
     * @param others      扩展字段
     */
    public static void sensorsClick(String _eventId, String event, Map<String, String> others) {
        // Delegates with no class id, type or type info.
        sensorsClick(_eventId, event, others, null, null, null);
    }

    /**
     * 点击事件埋点方法
     *
     * @param _eventId    eventID，记录二级页面名称
     * @param event       event_content，具体操作
     */
    public static void sensorsClick(String _eventId, String event) {
        sensorsClick(_eventId, event, null);
    }

    /**
     * 点击事件埋点方法
     *
     * @param _eventId    eventID，记录二级页面名称
     * @param event       event_content，具体操作
     * @param others      扩展字段
     * @param class_id
     * @param type
     * @param type_info
     */
    public static void sensorsClick(String _eventId, String event, Map<String, String> others, String class_id, String type, String type_info) {
        // An empty or null event id is logged and thrown into this method's own catch, so nothing
        // is tracked and the caller sees no exception.
        try {

            if (TextUtils.isEmpty(_eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", _eventId);
            if (!TextUtils.isEmpty(event)) {
                properties.put("content", event);
            }
            // Example: extras {"uid": "7", "foo": "bar"} put uid at the top level and str1 becomes
            // {"foo":"bar"}; the caller's map also loses the uid entry.
            if (others != null && others.size() > 0) {
                filterExtraData(properties, others);
                // Size is checked again after filtering, so str1 is left out when every extra name
                // was a filter name.
                if (others.size() > 0) {
                    properties.put("str1", new JSONObject(others).toString());
                }
            }
            // Runs after the extras, so an explicit type overrides a "type" entry lifted from the
            // extras.
            if (!TextUtils.isEmpty(type)) {
                properties.put("type", type);
            }

            if (!TextUtils.isEmpty(type_info)) {
                properties.put("type_info", type_info);
            }
            // type_info is written under two names, type_info and subName.
            if (!TextUtils.isEmpty(type_info)) {
                properties.put("subName", type_info);
            }
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面曝光埋点方法
     *
     * @param _eventId eventID，记录二级页面名称
     * @param event    event_content，具体操作
     * @param others   扩展字段
     * @param class_id
     * @param type
     * @param type_info
     */
    public static void sensorsPageView(String _eventId, String event, Map<String, String> others, String class_id, String type, String type_info) {
        try {

            if (TextUtils.isEmpty(_eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", _eventId);
            if (!TextUtils.isEmpty(event)) {
                properties.put("content", event);
            }
            // Same extras handling as sensorsClick, with filtering done before the type fields are
            // written.
            if (others != null && others.size() > 0) {
                filterExtraData(properties, others);
                if (others.size() > 0) {
                    properties.put("str1", new JSONObject(others).toString());
                }
            }
            if (!TextUtils.isEmpty(type)) {
                properties.put("type", type);
            }

            if (!TextUtils.isEmpty(type_info)) {
                properties.put("type_info", type_info);
            }
            if (!TextUtils.isEmpty(type_info)) {
                properties.put("subName", type_info);
            }
            // Uses the SDK's $pageview event name instead of a custom one.
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面曝光事件埋点方法
     *
     * @param _eventId eventID，记录二级页面名称
     * @param event    event_content，具体操作
     * @param others   扩展字段
     */
    public static void sensorsPageView(String _eventId, String event, Map<String, String> others) {
        sensorsPageView(_eventId, event, others, null, null, null);
    }

    /**
     * 页面曝光事件埋点方法
     *
     * @param _eventId eventID，记录二级页面名称
     * @param event    event_content，具体操作
     */
    public static void sensorsPageView(String _eventId, String event) {
        sensorsPageView(_eventId, event, null);
    }

    /**
     * 触发事件埋点方法
     *
     * @param _eventId eventID，记录二级页面名称
     * @param event    event_content，具体操作
     * @param others   扩展字段
     * @param class_id
     * @param type
     * @param type_info
     */
    public static void sensorsTrigger(String _eventId, String event, Map<String, String> others, String class_id, String type, String type_info) {
        try {

            if (TextUtils.isEmpty(_eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", _eventId);
            if (!TextUtils.isEmpty(event)) {
                properties.put("content", event);
            }

            // Unlike the click and page view methods, the trigger event carries class_id and
            // writes no subName.
            if (!TextUtils.isEmpty(class_id)) {
                properties.put("class_id", class_id);
            }
            if (!TextUtils.isEmpty(type)) {
                properties.put("type", type);
            }

            if (!TextUtils.isEmpty(type_info)) {
                properties.put("type_info", type_info);
            }
            // Here the extras are merged after the explicit fields, so a "type" or "class_id"
            // entry in the map overrides the argument value.
            if (others != null && others.size() > 0) {
                filterExtraData(properties, others);
                if (others.size() > 0) {
                    properties.put("str1", new JSONObject(others).toString());
                }
            }
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops over the filter set, not the map, so removing entries from the caller's map during the
     * loop is allowed; any exception stops copying silently and keeps the keys moved so far.
     */
    private static void filterExtraData(JSONObject jsonObject, Map<String, String> others) {

        if (jsonObject == null || others == null) {
            return;
        }
        try {
            for (String key : innterFilter) {
                if (others.containsKey(key)) {
                    jsonObject.put(key, others.get(key));
                    others.remove(key);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 触发事件埋点方法
     *
     * @param _eventId eventID，记录二级页面名称
     * @param event    event_content，具体操作
     * @param others   扩展字段
     */
    public static void sensorsTrigger(String _eventId, String event, Map<String, String> others) {
        // Delegates with no class id, type or type info.
        sensorsTrigger(_eventId, event, others, null, null, null);
    }

    /**
     * 触发事件埋点方法
     *
     * @param _eventId eventID，记录二级页面名称
     * @param event    event_content，具体操作
     */
    public static void sensorsTrigger(String _eventId, String event) {
        // Delegates with no extras.
        sensorsTrigger(_eventId, event, null);
    }


}
