/*
 * Gives web pages a history.back call that posts ExitHyView with code 1 on the default EventBus;
 * closing the container is left to the subscriber of that event.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "history", forWebView = true, forWeex = false)
public class History extends HyperModule {

    @JSMethod
    public void back() {
        Vklogger.e("关闭容器");
        EventBus.getDefault().post(new ExitHyView(1));
    }

}
