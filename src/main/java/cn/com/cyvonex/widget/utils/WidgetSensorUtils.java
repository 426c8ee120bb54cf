/*
 * Sends analytics events through SensorHelper: a fixed download-click event, and a task-detail
 * button click built from a burying-point bean.
 */
package cn.com.cyvonex.widget.utils;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.widget.utils.bean.TaskDetailBean;

import java.util.HashMap;

public class WidgetSensorUtils {

    public static void clickUpgrade(){

        SensorHelper.sensorsTrigger("study_center_pad_app_v3_dowmload_click",null);
    }


    /**
     * A null event is ignored. Otherwise the event id and content go with a map of title, type,
     * behavior and content_id.
     */
    public static void clickTaskDetailBtn(TaskDetailBean.BuryingPointBean event){
        if (event==null)return;

            HashMap<String,String> map = new HashMap<>();
            map.put("content_title",event.content_title);
            map.put("type",event.type);
            map.put("behavior",event.behavior);
            map.put("content_id",String.valueOf(event.content_id));

            SensorHelper.sensorsClick(event.event_id,event.content,map);
    }

}
