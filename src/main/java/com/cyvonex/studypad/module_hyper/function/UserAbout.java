/*
 * Handles account events from web login pages. webLoginSuccess parses a JSON string and stores the
 * token and student id in shared preferences, then posts ExitHyView(2). An empty info shows a
 * toast and posts ExitHyView(4) instead. otherLogin and bindSuccess post only for a non-empty
 * type, and logout posts ExitHyView(7) unconditionally.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.studypad.module_hyper.data.LoginInfoSuccuess;
import com.cyvonex.studypad.module_hyper.data.OtherLoginCode;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "user", forWebView = true, forWeex = false)
public class UserAbout extends HyperModule {

    /**
     * Preference key for the stored student id; renaming it leaves earlier saved values unread.
     */
    public static final String CURRENT_STUDENT = "current_student";
    public static final String TOKEN_KEY = "Authorization";

    @JSMethod
    public void webLoginSuccess(@Param("info") String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(info);
                // A non-string token throws ClassCastException, and a missing studentId throws
                // NullPointerException when unboxed to int. Both values are read before anything
                // is saved, so such a failure skips both saves and lands in the catch.
                LoginInfoSuccuess loginInfoSucc = new LoginInfoSuccuess(0L,(String)json.get("token"));
                int currentSubject = json.getInteger("studentId");
                SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), TOKEN_KEY, loginInfoSucc.getToken());
                SharePreUtil.saveIntData(ApplicationHelper.getmAppContext(), CURRENT_STUDENT, currentSubject);
            }catch (Exception e) {
                // Any failure still stores a token, the literal "000", then falls through to post
                // ExitHyView(2) exactly as a success does, leaving current_student unchanged.
                SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), TOKEN_KEY, "000");
            }
            //登录成功，注销h5页面
            EventBus.getDefault().post(new ExitHyView(2));
        }else {
            ToastHelper.showLong("登陆失败，请重试");
            EventBus.getDefault().post(new ExitHyView(4));
        }
    }

    @JSMethod
    public void otherLogin(@Param("type") String type) {
        if (!TextUtils.isEmpty(type)) {
            EventBus.getDefault().post(new OtherLoginCode(type));
        }
    }

    @JSMethod
    public void bindSuccess(@Param("type") String type) {
        if (!TextUtils.isEmpty(type)) {
            EventBus.getDefault().post(new ExitHyView(6));
        }
    }




    @JSMethod
    public void logout() {
        EventBus.getDefault().post(new ExitHyView(7));
    }
}
