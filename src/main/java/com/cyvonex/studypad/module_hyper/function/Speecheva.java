/*
 * Bridges speech recording for web pages. start, stop and reset each post a StartRecode,
 * StopRecode or ResetRecode event on the default EventBus, and the subscriber to those events does
 * the recording work. start forwards only the reference text; its type argument and both config
 * arguments are not passed on.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.ResetRecode;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Module(name = "speecheva", forWebView = true, forWeex = false)
public class Speecheva extends HyperModule {

    @JSMethod
    public void start(@Param("reftest") String reftest, @Param("type") int type) {
        Vklogger.e("h5--->原生开始录音reftest：" + reftest);
        EventBus.getDefault().post(new StartRecode(reftest));
    }

    @JSMethod
    public void stop() {
        Vklogger.e("h5--->原生停止录音");
        // StopRecode carries an empty string and 0, so the subscriber gets no data beyond the
        // event type.
        EventBus.getDefault().post(new StopRecode("", 0));
        JSONObject object = new JSONObject();
        try {
            object.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void reset() {
        EventBus.getDefault().post(new ResetRecode(""));
    }

    @JSMethod
    public void config(@Param("cfgInfo") String cfgInfo, @Param("type") int type) {
    }

}
