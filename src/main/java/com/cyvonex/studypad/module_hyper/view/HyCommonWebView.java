/*
 * A WebView subclass for hybrid pages that clears its state on destroy and re-applies AutoSize
 * density. setCookie() writes an app flag plus the stored user and child cookies for a URL, so it
 * should run before that URL loads. setting() configures JavaScript, storage, zoom, file and
 * mixed-content rules, and attaches listeners that finish the Activity.
 */
package com.cyvonex.studypad.module_hyper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.Url;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;
import com.cyvonex.studypad.module_hyper.config.CustomWebViewClient;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;
import com.cyvonex.studypad.module_hyper.util.DateUtil;

import me.jessyan.autosize.AutoSize;

public class HyCommonWebView extends BaseHyCommonWebView {
    CookieManager cookieManager;
    public HyCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void destroy() {
        // removeAllCookie works on the process-wide CookieManager, so destroying this view also
        // wipes cookies for every other WebView.
        CookieManager.getInstance().removeAllCookie();
        clearCache(true);
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearHistory();
        clearAnimation();
        // Loading about:blank before super.destroy stops the current page's scripts and media
        // before the native WebView is torn down.
        loadUrl("about:blank");
        removeAllViews();
        freeMemory();
        super.destroy();
    }
    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // View construction calls setOverScrollMode, so this re-applies AutoSize's density to the
        // hosting Activity after the WebView changes it. A non-Activity context is skipped.
        if(getContext()!=null&&getContext() instanceof  Activity) {
            AutoSize.autoConvertDensityOfGlobal((Activity) getContext());
        }
    }


    /**
     *
     *设置cookie
     */
    public void setCookie(String url){
        // The sync manager must exist before CookieManager is used on older platform versions.
        CookieSyncManager.createInstance(ApplicationHelper.getmAppContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LoginInfo user = UserHelper.INSTANCE.getUser();
        // The same isFromApp flag is written for two domains, each with an expiry taken from
        // DateUtil.
        cookieManager.setCookie(url, "isFromApp=1;Domain=.studyapp-qa.example;Path=/" +
                ";expires=" + DateUtil.Companion.localTimeToGMT() +
                ";Version=1;");
        cookieManager.setCookie(url, "isFromApp=1;Domain=.studyapp.example;Path=/" +
                ";expires=" + DateUtil.Companion.localTimeToGMT() +
                ";Version=1;");
        if(user != null && user.getSetCookies() != null){
            for (int i = 0; i < user.getSetCookies().size(); i++) {
                // Each stored user cookie string is set as given and flushed right away, so
                // cookies are persisted even if the loop is interrupted.
                cookieManager.setCookie(url, user.getSetCookies().get(i).getSetCookie());
                CookieManager.getInstance().flush();
            }
            CookieManager.getInstance().flush();
        }
        Kids currentKid = UserHelper.INSTANCE.getCurrentKid();
        if(currentKid!=null&&currentKid.getReSetCookies()!=null){
            // The child's cookies are written after the user's, so a cookie with the same name,
            // domain and path replaces the user's value.
            for (int i = 0; i < currentKid.getReSetCookies().size(); i++) {
                cookieManager.setCookie(url, currentKid.getReSetCookies().get(i).getSetCookie());
                CookieManager.getInstance().flush();
            }
            // The child's main set-cookie is written last of all and wins over any reset cookie
            // with the same key.
            cookieManager.setCookie(url,currentKid.getSetCookies().getSetCookie());
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 设置h5页面
     * @param activity
     */
    public void setting(Activity activity,WebViewDisplay webViewDisplay){

        // File URLs may load, but the two JELLY_BEAN settings below stop pages loaded from file
        // URLs from reaching other files or origins.
        getSettings().setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // The loading listener and URL interceptor are placeholders: loading events are ignored
        // and every Url passes through unchanged.
        setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onStop() {
            }
        });

        setUrlInterceptor(new UrlInterceptor() {
            @Override
            public Url process(final Url url) {
                return url;
            }
        });

        setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                // A finish request from the page closes the Activity passed in, so this view holds
                // a reference to it.
                activity.finish();
            }
        });
        // Cache and history are cleared before each configuration, so a reused view starts without
        // earlier pages.
        clearCache(true);//清除缓存
        clearHistory();//清除历史纪录
        requestFocus();  //触摸焦点起作用
        getSettings().setAppCacheEnabled(false); //关闭应用缓存
        getSettings().setDatabaseEnabled(true);
        setBackgroundColor(0); // 透明背景
        // The transparent background plus alpha 0 lets the view's parent show through until the
        // page paints.
        getBackground().setAlpha(0);
        /*
         设置缓存路径
        */
        String curDirectory = ApplicationHelper.getmAppContext().getCacheDir().getAbsolutePath();
        String cachePath = curDirectory + "/vkwebcache";
        // The app-cache path is set even though app cache was turned off above, so it takes effect
        // only if that setting is turned back on.
        getSettings().setAppCachePath(cachePath);
        /*
         进行一些配置让webview支持javascript和缩放效果
        */
        getSettings().setJavaScriptEnabled(true);

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page navigation callbacks go to CustomWebViewClient, which reports to the given
        // WebViewDisplay.
        setWebViewClient(new CustomWebViewClient(webViewDisplay));

        // 允许加载Http与Https混合内容
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From LOLLIPOP on, HTTPS pages may load HTTP sub-resources.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }
}
