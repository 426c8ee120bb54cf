/*
 * Sets up the analytics SDK once at startup, then sends page views, clicks and trigger events
 * through it. initSensors fills innterFilter, creates the SDK instance, works out channel and
 * registers super properties. The no-argument sharedInstance() calls elsewhere rely on the
 * instance it creates. Each of the three tracking methods builds a JSONObject with event_id and
 * optional fields. filterExtraData lifts whitelisted keys from extra to top-level properties. Any
 * leftover extra entries go into str1 as a JSON string before the event is tracked. Static state
 * shared across calls: channel, isHuaweiPreload and innterFilter.
 */
package cn.com.cyvonex.baseappfk.sensor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorHelper {
  /**
   * Event names passed to track: one each for sensorsPageView, sensorsClick and sensorsTrigger.
   */
  private static final String PAGE_VIEW = "$pageview";
  private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
  private static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";

  public static final String TAG = "SensorHelper";

  static final String SA_SERVER_URL = "https://sensors.example/sa?project=universe";
  /**
   * Starts at this default and is then overwritten by initSensors: first by a non-empty Walle
   * channel, then by a non-empty getHuaweiChannel result. The final value is sent as channel_id.
   */
  public static String channel="example";
  /**
   * Set to true only when getHuaweiChannel returned a non-empty value during initSensors; it is
   * never reset afterwards.
   */
  public static boolean isHuaweiPreload = false;

  /**
   * Whitelist of property names that filterExtraData promotes from extra to top-level event
   * properties. It is empty until initSensors runs; being a set, repeated init adds no duplicates.
   */
  public static HashSet<String> innterFilter=new HashSet<String>();
  /**
   * isDebug selects DEBUG_AND_TRACK instead of DEBUG_OFF and appends the debug suffix to app_name.
   * versionName becomes app_build_version.
   */
  public static void initSensors(Context context, boolean isDebug, String versionName) {
    // Must run before any tracking call, otherwise filterExtraData finds no keys and every extra
    // entry ends up in str1.
    initInnerFilter();

    if (!isDebug) {
      SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);
    } else {
      SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
    }
    // An empty or null Walle channel leaves the current channel value unchanged.
    String walleChannel = WalleChannelReader.getChannel(context);
    if (!TextUtils.isEmpty(walleChannel)) {
      channel = walleChannel;
    }
    // a preinstalled Huawei build overrides the channel; the original one is kept in str2
    String huaweiChannel = getHuaweiChannel();
    // Stays null unless the override happens, so str2 is written only in the override case.
    String originChannel = null;
    if (!TextUtils.isEmpty(huaweiChannel)) {
      isHuaweiPreload = true;
      originChannel = channel;
      channel = huaweiChannel;
    }
    Log.i("Sensor", channel == null ? "channel==null" : "channel==" + channel);

    try {
      // Super properties are attached by the SDK to every later event, so channel_id and app_name
      // need not be set per call.
      JSONObject properties = new JSONObject();
      if (!isDebug) {
        properties.put("app_name", "学习中心");
      } else {
        properties.put("app_name", "学习中心-debug");
      }
      properties.put("product", "study_center");
      properties.put("business", "study_center");
      properties.put("app_build_version", versionName);
      properties.put("platform", "pad_app");
      properties.put("channel_id", channel);
      if (!TextUtils.isEmpty(originChannel)) {
        properties.put("str2", originChannel);
      }
      SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // A failure here is only printed; the super properties registered above stay in place.
    try {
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

  private static void initInnerFilter() {
    innterFilter.add("app_build_version");
    innterFilter.add("app_device_id");
    innterFilter.add("app_name");
    innterFilter.add("product");
    innterFilter.add("business");
    innterFilter.add("platform");
    innterFilter.add("behavior");
    innterFilter.add("client");
    innterFilter.add("event_id");
    innterFilter.add("event_content");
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
    innterFilter.add("id_cluster");
    innterFilter.add("class_id");
    innterFilter.add("channel_id");
    innterFilter.add("vk_session_id");
    innterFilter.add("type");
    innterFilter.add("sub_type");
    innterFilter.add("content");
    innterFilter.add("content_title");
    innterFilter.add("content_id");
    innterFilter.add("message");
    innterFilter.add("result");
    innterFilter.add("status");
    innterFilter.add("request");
    innterFilter.add("duration");
    innterFilter.add("code");
    innterFilter.add("from");
    innterFilter.add("to");
    innterFilter.add("scheduled_time");
    innterFilter.add("other");
    innterFilter.add("abtest_bucket");
    innterFilter.add("object");
    innterFilter.add("object_version");
    innterFilter.add("class_vendor");
    innterFilter.add("class_linecode");
    innterFilter.add("reason");
    innterFilter.add("current_page");
    innterFilter.add("total_page");
    innterFilter.add("sender");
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
   * A labelRes of 0 means the manifest label is literal text, so nonLocalizedLabel is used instead
   * of a resource lookup.
   */
  private static String getApplicationName(Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    int stringId = applicationInfo.labelRes;
    return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
  }

  /**
   * Reads a system property through reflection on the hidden
   * android.os.SystemProperties.get(String). The class object is passed as receiver, which a
   * static method ignores. Every failure is logged and yields an empty string, so callers only
   * need TextUtils.isEmpty to tell "no override" apart.
   */
  public static String getHuaweiChannel() {
    String result = "";
    try {
      // get ro.channel.cyvonex.studypad and return
      Class<?> clazz = Class.forName("android.os.SystemProperties");
      Method method = clazz.getDeclaredMethod("get", String.class);
      result = (String) method.invoke(clazz, "ro.channel.cyvonex.studypad");
    } catch (ClassNotFoundException e) {
      Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
      result = "";
    } catch (NoSuchMethodException e) {
      Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
      result = "";
    } catch (IllegalAccessException e) {
      Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
      result = "";
    } catch (InvocationTargetException e) {
      Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
      result = "";
    } catch (Exception e) {
      Log.e("", "get huawei channel meets Exception" + e.getMessage());
      result = "";
    }
    Log.i("", "get huawei channel is: " + result);
    return result;
  }

  /**
   * Adds both ids as super properties so every later event carries them. With org.json, a null
   * argument removes that key from the object rather than storing it.
   */
  public static void registerParentIdAndStrudentId(String parentId, String studentId) {
    try {
      JSONObject properties = new JSONObject();
      properties.put("parent_id", parentId);
      properties.put("student_id", studentId);
      SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Undoes registerParentIdAndStrudentId, so events tracked afterwards no longer carry either id.
   */
  public static void unRegisterParentIdAndStrudentId() {
    SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
    SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
  }

  /**
   * Convenience overloads here and below pass null for classId, type and typeInfo (and for extra
   * when omitted), so those fields are simply not written.
   */
  public static void sensorsPageView(String eventId, String content, Map<String, String> extra) {
    sensorsPageView(eventId, content, extra, null, null, null);
  }

  public static void sensorsPageView(String eventId, String content) {
    sensorsPageView(eventId, content, null);
  }

  public static void sensorsClick(String eventId, String content, Map<String, String> extra) {
    sensorsClick(eventId, content, extra, null, null, null);
  }

  public static void sensorsClick(String eventId, String content) {
    sensorsClick(eventId, content, null);
  }

  public static void sensorsTrigger(String eventId, String content, Map<String, String> extra) {
    sensorsTrigger(eventId, content, extra, null, null, null);
  }

  public static void sensorsTrigger(String eventId, String content) {
    sensorsTrigger(eventId, content, null);
  }

  /**
   * Unlike the click and page-view variants, classId is written as class_id here.
   */
  public static void sensorsTrigger(String eventId, String content, Map<String, String> extra, String classId, String type, String typeInfo) {
    try {
      // The thrown exception is caught by this method's own catch, so an empty eventId tracks
      // nothing and nothing reaches the caller.
      if (TextUtils.isEmpty(eventId)) {
        Log.e(TAG, "eventId isEmpty");
        throw new Exception("eventId isEmpty");
      }
      JSONObject properties = new JSONObject();
      properties.put("event_id", eventId);
      if (!TextUtils.isEmpty(content)) {
        properties.put("content", content);
      }
      if (!TextUtils.isEmpty(classId)) {
        properties.put("class_id", classId);
      }
      if (!TextUtils.isEmpty(type)) {
        properties.put("type", type);
      }
      if (!TextUtils.isEmpty(typeInfo)) {
        properties.put("type_info", typeInfo);
      }
      // extra is handled after event_id, content, class_id and type are set, so a whitelisted key
      // in extra overwrites them. For example, extra {"type":"b"} with type "a" sends type b.
      if (extra != null && extra.size() > 0) {
        filterExtraData(properties, extra);
        // The check is repeated because filterExtraData removes promoted keys from the caller's
        // map. For example, {"course_id":"7","foo":"bar"} sends course_id 7 and str1
        // {"foo":"bar"}, and leaves the caller's map as {"foo":"bar"}.
        if (extra.size() > 0) {
          properties.put("str1", new JSONObject(extra).toString());
        }
      }
      SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // moves known property keys from extra into properties; the rest stays in extra
  private static void filterExtraData(JSONObject properties, Map<String, String> extra) {
    // extra is changed in place, so callers that reuse the map will find the whitelisted keys
    // gone. With an unmodifiable map, remove throws after the first put, and the empty catch stops
    // the loop.
    if (properties == null || extra == null) {
      return;
    }
    try {
      for (String i : innterFilter) {
        if (extra.containsKey(i)) {
          properties.put(i, extra.get(i));
          extra.remove(i);
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Here extra is filtered before type and typeInfo are written, so explicit arguments win over
   * same-named keys in extra. event_id and content can still be overwritten from extra.
   */
  public static void sensorsClick(String eventId, String content, Map<String, String> extra, String classId, String type, String typeInfo) {
    try {
      if (TextUtils.isEmpty(eventId)) {
        Log.e(TAG, "eventId isEmpty");
        throw new Exception("eventId isEmpty");
      }
      JSONObject properties = new JSONObject();
      properties.put("event_id", eventId);

      if (!TextUtils.isEmpty(content)) {
        properties.put("content", content);
      }
      if (extra != null && extra.size() > 0) {
        filterExtraData(properties, extra);
        if (extra.size() > 0) {
          properties.put("str1", new JSONObject(extra).toString());
        }
      }
      if (!TextUtils.isEmpty(type)) {
        properties.put("type", type);
      }
      if (!TextUtils.isEmpty(typeInfo)) {
        properties.put("type_info", typeInfo);
      }
      // typeInfo is also written under subName, a key that is not in innterFilter.
      if (!TextUtils.isEmpty(typeInfo)) {
        properties.put("subName", typeInfo);
      }
      SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds properties in the same order as sensorsClick but tracks under PAGE_VIEW. The classId
   * argument is not written into the event.
   */
  public static void sensorsPageView(String eventId, String content, Map<String, String> extra, String classId, String type, String typeInfo) {
    try {
      if (TextUtils.isEmpty(eventId)) {
        Log.e(TAG, "eventId isEmpty");
        throw new Exception("eventId isEmpty");
      }
      JSONObject properties = new JSONObject();
      properties.put("event_id", eventId);

      if (!TextUtils.isEmpty(content)) {
        properties.put("content", content);
      }
      if (extra != null && extra.size() > 0) {
        filterExtraData(properties, extra);
        if (extra.size() > 0) {
          properties.put("str1", new JSONObject(extra).toString());
        }
      }
      if (!TextUtils.isEmpty(type)) {
        properties.put("type", type);
      }
      if (!TextUtils.isEmpty(typeInfo)) {
        properties.put("type_info", typeInfo);
      }
      if (!TextUtils.isEmpty(typeInfo)) {
        properties.put("subName", typeInfo);
      }
      SensorsDataAPI.sharedInstance().track(PAGE_VIEW, properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
