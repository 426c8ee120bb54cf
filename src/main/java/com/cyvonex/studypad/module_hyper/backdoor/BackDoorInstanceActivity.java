/*
 * Routed activity for the "/common/openUrl" path. It takes a "url" route parameter into murl,
 * copies it into the parent's url field and runs the parent's business() flow, which opens that
 * link and finishes the activity.
 */
package com.cyvonex.studypad.module_hyper.backdoor;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.studypad.module_hyper.R;

import org.jetbrains.annotations.NotNull;

/**
 * 描述： 后台获取网页链接
 */
@Route(path = "/common/openUrl")
public class BackDoorInstanceActivity extends BackDoorWebActivity{

    @Override
    public int setLayoutRes() {
        return R.layout.sthybird_backdoor_activity_main;
    }

    @Autowired(name = "url")
    public String murl ;

    @Override
    public void clickEvent(@NotNull View element) {

    }

    @Override
    public void business() {
        // Inject first so that the routed "url" value is in murl before it is copied into the
        // parent's url field.
        Router.getInstance().inject(this);
        super.url = murl;
        super.business();
    }
}
