/*
 * Routed screen that opens an external URL in a plain WebView. onCreate injects the route URL and
 * configures the WebView for JavaScript, DOM storage, zoom, file access and mixed content. It then
 * decodes the URL, writes the user's cookies for it and loads it. The back key walks the page
 * history before leaving the screen, and onDestroy detaches and destroys the WebView.
 */
package com.cyvonex.studypad.module_hyper;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.android.router.Router;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 外链网页

 */
@Route(path = "/common/hybridwebviewexternal")
public class ExternalWebActivity extends Activity {
    @Autowired(name = "url")
    public String url;
    public SimpleDraweeView btn_sthybird_back;
    private WebView sthybird_webview_external;
    CookieManager cookieManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthybird_external_activity);
        // Must run before the URL is decoded below, since until then url holds only its default.
        Router.getInstance().inject(this);
        btn_sthybird_back = findViewById(R.id.btn_sthybird_back);
        sthybird_webview_external = findViewById(R.id.sthybird_webview_external);
        getHyperView().getSettings().setAllowFileAccess(true);//文件权限
        // These two setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            getHyperView().getSettings().setAllowFileAccessFromFileURLs(true);//允许通过file url加载的Javascript读取其他的本地文件,Android 4.1前默认允许，4.1+需要手动设置
            getHyperView().getSettings().setAllowUniversalAccessFromFileURLs(true);//允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，Android 4.1前默认允许，4.1+需要手动设置

        }
        // Clearing cache and history before the first load means each opening starts with no
        // earlier pages to go back to.
        getHyperView().clearCache(true);
        getHyperView().clearHistory();
        getHyperView().requestFocus();
        //setAppcacheForWebView
        getHyperView().getSettings().setAppCacheEnabled(false);
        getHyperView().getSettings().setDatabaseEnabled(true);//允许使用database storage API api 默认不允许
        String appCachePath = ApplicationHelper.getmAppContext().getCacheDir().getAbsolutePath()+"/vkwebcache";
        getHyperView().getSettings().setAppCachePath(appCachePath);
        getHyperView().getSettings().setJavaScriptEnabled(true);
        getHyperView().getSettings().setSupportZoom(true);
        getHyperView().getSettings().setBuiltInZoomControls(false);
        getHyperView().getSettings().setDomStorageEnabled(true);
        getHyperView().getSettings().setLoadWithOverviewMode(false);
        getHyperView().getSettings().setDisplayZoomControls(false);//设置缩放控件是否显示
        getHyperView().setHorizontalScrollBarEnabled(false);//设置水平滚动条是否显示(默认true)
        getHyperView().setVerticalScrollBarEnabled(false);//设置垂直滚动条是否显示(默认true)
        //页面自适应手机屏幕
        getHyperView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Guarded because this setter exists only from API 17; false lets media start without a
        // tap.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getHyperView().getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getHyperView().getSettings().setUseWideViewPort(true);
        // 支持通过JS打开多窗口
        getHyperView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置混合内容(http与https混合)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http sub-resources; the setter
            // needs API 21.
            getHyperView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The decoded URL serves both as the cookie address and as the page to load, so the
        // cookies are bound to the address the WebView requests. Cookies are written before
        // loadUrl so the first request already carries them.
        url = DecodeUtil.decode(url);
        setCookie(url);
        getHyperView().loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history while there is any; with none left, it falls through
        // to the default, which leaves the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getHyperView().canGoBack()) {
            getHyperView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getHyperView() != null) {
            releaseWebViews();
        }
    }
    /**
     * Removing the WebView from its parent before destroy() keeps the view tree from holding a
     * destroyed view. An IllegalArgumentException here is ignored so teardown still finishes.
     */
    void releaseWebViews() {
        if (getHyperView() != null) {
            try {
                if (getHyperView().getParent() != null) {
                    ((ViewGroup) getHyperView().getParent()).removeView(getHyperView());
                }
                getHyperView().destroy();
            } catch (IllegalArgumentException e) {
            }
        }
    }
    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public WebView getHyperView(){
        return sthybird_webview_external;
    }

    /**
     * Writes cookies in a set order: the isFromApp flag, then each Set-Cookie of the logged-in
     * user, then the current kid's reset cookies, and last the kid's own cookie. A later cookie
     * with the same name and path replaces an earlier one. A missing user or kid, or a null cookie
     * list, skips that group.
     */
    public void setCookie(String url) {
        /*********************************添加cookie--start***********************************************/
        // 设置webview相关参数
        CookieSyncManager.createInstance(ApplicationHelper.getmAppContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LoginInfo loginInfo = UserHelper.INSTANCE.getUser();
        //webview 添加cookie
        cookieManager.setCookie(url, "isFromApp=1;");
        if (loginInfo != null && loginInfo.getSetCookies() != null) {
            for (int i = 0; i < loginInfo.getSetCookies().size(); i++) {
                cookieManager.setCookie(url, loginInfo.getSetCookies().get(i).getSetCookie());
                // Flushing after each cookie persists it at once, and the flush after the loop
                // covers the group as a whole.
                CookieManager.getInstance().flush();
            }
            CookieManager.getInstance().flush();
        }

        Kids currentKid = UserHelper.INSTANCE.getCurrentKid();
        if (currentKid != null && currentKid.getReSetCookies() != null) {
            for (int i = 0; i < currentKid.getReSetCookies().size(); i++) {
                cookieManager.setCookie(url, currentKid.getReSetCookies().get(i).getSetCookie());
                CookieManager.getInstance().flush();
            }
            cookieManager.setCookie(url, currentKid.getSetCookies().getSetCookie());
            CookieManager.getInstance().flush();
        }


        // Logs the WebView user agent at error level once the cookies are written.
        Vklogger.e( sthybird_webview_external.getSettings().getUserAgentString());
        /*********************************添加cookie--end***********************************************/
    }

}
