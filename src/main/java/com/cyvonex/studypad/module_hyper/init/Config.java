/*
 * Configures the hybrid web engine in one static init call. It initializes HyperEngine with the
 * app context and debug flag first, then installs a host-based Guard, a url interceptor and a user
 * agent. It also registers the eight bridge modules and a message receiver. A navigation callback
 * reopens prefixed urls in a new web container, and WebView debugging is enabled in debug builds.
 */
package com.cyvonex.studypad.module_hyper.init;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.android.router.Router;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.module.Exporter;
import com.cyvonex.libs.hyper.webview.Guard;
import com.cyvonex.libs.hyper.webview.SpeedMonitor;
import com.cyvonex.libs.hyper.webview.Url;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.studypad.module_hyper.function.AudioClass;
import com.cyvonex.studypad.module_hyper.function.History;
import com.cyvonex.studypad.module_hyper.function.Ipadcommon;
import com.cyvonex.studypad.module_hyper.function.Loading;
import com.cyvonex.studypad.module_hyper.function.PayAbout;
import com.cyvonex.studypad.module_hyper.function.Speecheva;
import com.cyvonex.studypad.module_hyper.function.UserAbout;
import com.cyvonex.studypad.module_hyper.function.VideoClass;

import java.util.regex.Pattern;

public class Config {

    public static void init() {
        HyperEngine.initialize(ApplicationHelper.getmAppContext(), ApplicationHelper.isDebug());
        HyperEngine.setGuard(new Guard() {
            @Override
            public boolean inspect(String url) {
                // These early returns refuse any url whose host cannot be read; for example
                // "about:blank" parses but has no host.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return false;
                }
                String domain = uri.getHost();
                if (TextUtils.isEmpty(domain)) {
                    return false;
                }
                // The host must be cyvonex.com.cn or cyvonex-qa.com.cn, with any number of
                // subdomains. For example, "a.b.cyvonex.com.cn" matches, but "cyvonex.com.cn.x.com"
                // and "xcyvonex.com.cn" do not.
                if (Pattern.compile("^([^.]+\\.)*cyvonex(-qa)?\\.com\\.cn$").matcher(domain).matches()) {
                    return true;
                }
                return ApplicationHelper.isDebug();
            }
        });
        HyperEngine.setUrlInterceptor(new UrlInterceptor() {
            @Override
            public Url process(Url url) {
                // The url is returned as given, so no rewriting takes place.
                return url;
            }
        });
        // The agent is a run of space-separated name/value tokens: device brand and model, OS
        // version, bridge version, app version and app name, with a literal --pic-android token
        // before the app name. The string begins with a space.
        HyperEngine.setUserAgent(" devicemodel" + "/" + DeviceUtils.getDeviceBrand() + "," + DeviceUtils.getSystemModel() + " osversion" + "/" + DeviceUtils.getSystemVersion() +
                        " vkhybrid" + "/0.0.2 pic-android" + "/" + DeviceUtils.getVersionName() + " " + "--pic-android" + " --appname" + "/" + DeviceUtils.getAppName(ApplicationHelper.getmAppContext()));
        HyperEngine.addModule(Ipadcommon.class);
        HyperEngine.addModule(Speecheva.class);
        HyperEngine.addModule(UserAbout.class);
        HyperEngine.addModule(History.class);
        HyperEngine.addModule(Loading.class);
        HyperEngine.addModule(VideoClass.class);
        HyperEngine.addModule(AudioClass.class);
        HyperEngine.addModule(PayAbout.class);

        HyperEngine.registerMessageReceiver(MessageReceiver.class);

        // app.openURL with target _blank navigates to "new_" + url, which no route serves: such a
        // url opens in a new web container.
        HyperEngine.setNavigationCallBack(new NavigationCallback() {
            @Override
            public void onLost(Postcard postcard) {
                // String.valueOf turns a null uri into "null", which fails the prefix test, so
                // such a postcard is ignored rather than throwing.
                String url = String.valueOf(postcard.getUri());
                if (url.startsWith(Exporter.LOAD_URL_IN_NEW_ACTIVITY)) {
                    // substring drops exactly the prefix length, so the new container receives the
                    // url as the page passed it, and the referer extra is copied across.
                    // Navigation starts from the application context.
                    Router.getInstance().build("/common/hybridwebviewcontroller")
                            .withString("url", url.substring(Exporter.LOAD_URL_IN_NEW_ACTIVITY.length()))
                            .withString("referer", postcard.getExtras().getString("referer"))
                            .navigation(ApplicationHelper.getmAppContext());
                }
            }

            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        });

        // Each reported metric is discarded.
        HyperEngine.setSpeedMonitor(new SpeedMonitor() {
            @Override
            public void onEnd(String metricGroupName, long cost) {

            }
        });
        // Remote WebView debugging is turned on only in debug builds; the SDK check is needed
        // because setWebContentsDebuggingEnabled exists only from KitKat on.
        if (ApplicationHelper.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(ApplicationHelper.isDebug());
        }
    }
}
