/*
 * Finds the digital library page URL from cached not-logged-in JSON, and offers a network check
 * that shows a toast when offline.
 */
package cn.com.cyvonex.widget.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.widget.utils.bean.NotLoggedResBean;

import com.google.gson.Gson;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.ToastHelper;

public class WelcomeResUtils {

    /**
     * Key read through UserPreferenceUtil.getNotLoggedJson.
     */
    public static final String SHARE_KEY_JSON = "no_login_common_json";

    private static final String LIBRARY_H5_URL = "https://library.example/dgl/digitalLibrary";

    /**
     * Falls back to LIBRARY_H5_URL when nothing is cached, the JSON parses to null, or the URL
     * field is empty. Gson exceptions from malformed JSON are not caught here.
     */
    public static String getLibraryH5(Context context) {

        String res = "";

        res = UserPreferenceUtil.getNotLoggedJson(context, SHARE_KEY_JSON);

        if (!TextUtils.isEmpty(res)) {
            NotLoggedResBean bean = new Gson().fromJson(res, NotLoggedResBean.class);


            if (bean != null && !TextUtils.isEmpty(bean.getDigitalLibraryUrl())) {

                return bean.getDigitalLibraryUrl();
            }
        }

        return LIBRARY_H5_URL;
    }

    /**
     * Returns true after showing a toast when there is no network, so callers can stop on true.
     */
    public static boolean NetError(){

        if (!NetWorkUtils.hasNetWorkConection()) {
            ToastHelper.showShort(ApplicationHelper.getmAppContext(), "连接失败，请检查您的网络");
            return true ;
        }
        return false;
    }
}
