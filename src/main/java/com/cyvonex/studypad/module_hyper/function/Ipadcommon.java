/*
 * Groups general calls for web pages. postHeartbeat posts the current time inside a Heartbeat
 * event on the default EventBus. ipadRouter hands a route to RouterUtil, and setBackType takes a
 * type but does nothing with it here. No call returns a value to the page.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.studypad.module_hyper.data.Heartbeat;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "ipadcommon", forWebView = true, forWeex = false)
public class Ipadcommon extends HyperModule {

    @JSMethod
    public void postHeartbeat() {
        // Concatenating with an empty string turns the long millisecond count into its decimal
        // text, which is the form Heartbeat receives.
        String time = System.currentTimeMillis() + "";
        EventBus.getDefault().post(new Heartbeat(time));
    }

    @JSMethod
    public void setBackType(@Param("backType") int type) {
    }

    /**
     * A null or empty route shows a toast instead of navigating. Navigation uses the container's
     * context, its Activity.
     */
    @JSMethod
    public void ipadRouter(@Param("route") String route) {
        if (!TextUtils.isEmpty(route)) {
            RouterUtil.navigation(route, getContext());
        }else {
            ToastHelper.showLong("您访问的页面飞走啦");
        }
    }
}
