/*
 * Routed homework screen that shows a web page through BaseCommonWebActivity. It reads the page
 * URL from the irHomeworkUrl route parameter, along with loading, back-button, evaluator, event,
 * heartbeat and login flags. It copies all of these into the inherited fields before the base
 * class starts.
 */
package com.cyvonex.studypad.module_hyper;

import android.content.res.Resources;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.studypad.module_hyper.base.BaseCommonWebActivity;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;

import org.jetbrains.annotations.NotNull;

@Route(path = "/class/irhomework")
public class IrhomeworkActivity extends BaseCommonWebActivity implements IView, WebViewDisplay {
    @Autowired(name = "irHomeworkUrl")
    public String murl;
    @Autowired(name = "autoHideLoadingHud")
    public String mautoHideLoadingHud = "1";
    @Autowired(name = "addBackButtonForWebView")
    public String maddBackButtonForWebView = "0";
    @Autowired(name = "supportEvaluator")
    public String msupportEvaluator;
    @Autowired(name = "sensorsEvent")
    public String msensorsEvent;
    @Autowired(name = "supportHearBeat")
    public String msupportHearBeat = "1";
    @Autowired(name = "isFromLogin")
    public String misFromLogin;

    @Override
    public void business() {
        // Injection precedes the copies so they pick up the route values, and super.business()
        // comes last because it reads the inherited fields. supportNativeVideo is not copied here,
        // so the base class keeps its own value for it.
        Router.getInstance().inject(this);
        url = murl;
        autoHideLoadingHud = mautoHideLoadingHud;
        addBackButtonForWebView = maddBackButtonForWebView;
        supportEvaluator = msupportEvaluator;
        sensorsEvent = msensorsEvent;
        supportHearBeat = msupportHearBeat;
        isFromLogin = misFromLogin;
        super.business();
    }

    @Override
    public int setLayoutRes() {
        return R.layout.sthybird_activity_main;
    }
    @Override
    public void clickEvent(@NotNull View view) {
        // Only the back button is acted on, and it finishes the activity; clicks on other views do
        // nothing.
        int id = view.getId();
        if (id == R.id.btn_sthybird_back) {
            finish();
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }
}
