/*
 * Lets a web page end native loading: stop posts a LoadingStop event built from an empty string
 * and 0 on the default EventBus, and its subscriber acts on it.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.studypad.module_hyper.data.LoadingStop;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "loading", forWebView = true, forWeex = false)
public class Loading extends HyperModule {

    @JSMethod
    public void stop() {
        EventBus.getDefault().post(new LoadingStop("", 0));
    }

}
