/*
 * Exposes a bridge module named app to both Weex and WebView pages. env and available answer
 * through the callback with a status-200 ResponseBody holding either the app environment or, per
 * module, the callable method names. openURL resolves a possibly relative URL against the calling
 * page. It then either routes the URL to a new activity or loads it in the current WebView or Weex
 * view. The kind of caller is told apart by whether the callback is a HyperJSCallback.
 */
package com.cyvonex.libs.hyper.module;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXGlobalEventModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.clipboard.WXClipboardModule;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.appfram.pickers.WXPickersModule;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.taobao.weex.appfram.websocket.WebSocketModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXInstanceWrap;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.http.WXStreamModule;
import com.taobao.weex.ui.animation.WXAnimationModule;
import com.taobao.weex.ui.module.WXLocaleModule;
import com.taobao.weex.ui.module.WXMetaModule;
import com.taobao.weex.ui.module.WXModalUIModule;
import com.taobao.weex.ui.module.WXTimerModule;
import com.taobao.weex.ui.module.WXWebViewModule;
import com.cyvonex.android.router.Router;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperJSCallback;
import com.cyvonex.libs.hyper.webview.ResponseBody;
import com.cyvonex.libs.hyper.webview.Utils;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Module(name = "app",forWeex = true,forWebView = true)
@Keep
public class Exporter extends HyperModule {

    private static final String TAG = "Hybrid";
    /**
     * Prefixed to the resolved URL to form the router path that opens the page in a new activity.
     */
    public static final String LOAD_URL_IN_NEW_ACTIVITY = "new_";
    @JSMethod
    public void env(JSCallback callback) {
        JSONObject env = Utils.getAppEnv(getContext());
        callback.invoke(new ResponseBody(200,env));
    }

    @JSMethod
    public void available(JSCallback callback){
        // Weex callers also see Weex's own built-in modules, while WebView callers see only
        // modules registered for WebView.
        JSONObject object = getCaller() == Caller.WEEX?getAvailableWeexMethods():getAvailableMethods();
        callback.invoke(new ResponseBody(200,object));
    }

    @JSMethod
    public void openURL(@Param("url")String url
            ,@Param("target")String target, JSCallback callback){
        String referer;
        // A HyperJSCallback means the call came from a WebView, whose current page URL becomes the
        // base; otherwise the Weex bundle URL is used.
        if(callback instanceof  HyperJSCallback){
            referer = ((HyperJSCallback) callback).getCurrentPageUrl();
        }else {
            referer = mWXSDKInstance.getBundleUrl();
        }
        try {
            String newUrl =getFullUrl(referer, url,callback);
            // Only target "_blank" opens a new activity, passing the referer as an extra and
            // reporting to the engine's navigation callback; any other target, null included,
            // loads in the current view.
            if ("_blank".equals(target)){
                Router.getInstance()
                        .build(LOAD_URL_IN_NEW_ACTIVITY+newUrl)
                        .withString("referer", referer)
                        .navigation(null, HyperEngine.getNavigationCallBack());

            }else {
               // Loads through the container's interceptor path, in the WebView or the Weex view
               // depending on the caller.
               if(callback instanceof HyperJSCallback)
                   getWebView().loadWithInterceptor(newUrl);
               else
                   getWeexView().loadWithInterceptor(url);
            }
        } catch (MalformedURLException e) {
            // A referer that is not a valid URL ends here: nothing is opened and the callback is
            // never invoked.
            e.printStackTrace();
        }
    }

    @NonNull
    private String getFullUrl(String referer, String url,JSCallback callback) throws MalformedURLException {
        String scheme = Uri.parse(url).getScheme();
        if(!TextUtils.isEmpty(scheme)&&!"http".equals(scheme)&&!"https".equals(scheme))
            return url;
        if(url.startsWith("http://")||url.startsWith("https://"))
            return url;
        if(url.startsWith("//")){
            return Uri.parse(referer).getScheme()+":"+url;
        }

        return new URL(new URL(referer),url).toString();

    }

    /**
     * For each WebView module, lists the public methods annotated JSMethod, inherited ones
     * included, since getMethods returns all public members.
     */
    private JSONObject getAvailableMethods() {
        JSONObject json = new JSONObject();
        Map<String, Class<? extends HyperModule>> modules = HyperEngine.getModules();
        for (String key :
                modules.keySet()) {
            JSONArray methods = new JSONArray();
            Class<? extends HyperModule> clz = modules.get(key);
            for (Method method :
                    clz.getMethods()) {
                // addEventListener and removeAllEventListeners are left out even when annotated.
                if (method.getAnnotation(JSMethod.class) != null&&!isWeexBuildInMethod(method.getName()))
                    methods.put(method.getName());
            }
            try {
                json.put(key, methods);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // These fixed entries are added last, so "back" under history and "start"/"stop" under
        // loading replace any module already listed under those keys.
        try {
            JSONArray methods = new JSONArray();
            methods.put("back");
            JSONArray history = new JSONArray();
            history.put("start");
            history.put("stop");
            json.put("history", methods);
            json.put("loading",history);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    private boolean isWeexBuildInMethod(String name){
        if(name.equals("addEventListener")||name.equals("removeAllEventListeners"))
            return true;
        else
            return false;
    }
    /**
     * Starts from the WebView list and adds Weex's built-in modules under their JS names; a
     * built-in name matching a registered module replaces that module's entry.
     */
    private JSONObject getAvailableWeexMethods() {
        JSONObject jsonObject = getAvailableMethods();
        Map<String, Class<? extends WXModule>> modules = new HashMap<>();
        modules.put("modal", WXModalUIModule.class);
        modules.put("instanceWrap", WXInstanceWrap.class);
        modules.put("animation", WXAnimationModule.class);
        modules.put("webview", WXWebViewModule.class);
        modules.put("navigator", WXNavigatorModule.class);
        modules.put("stream", WXStreamModule.class);
        modules.put("timer", WXTimerModule.class);
        modules.put("storage", WXStorageModule.class);
        modules.put("clipboard", WXClipboardModule.class);
        modules.put("globalEvent", WXGlobalEventModule.class);
        modules.put("picker", WXPickersModule.class);
        modules.put("meta", WXMetaModule.class);
        modules.put("webSocket", WebSocketModule.class);
        modules.put("locale",WXLocaleModule.class);

        // A single JSONException stops the loop, leaving the remaining built-in modules out of the
        // result.
        try{
            for (Map.Entry<String, Class<? extends WXModule>> entry :
                    modules.entrySet()) {
                JSONArray methods = new JSONArray();
                Class<? extends WXModule> clz = entry.getValue();
                for (Method method :
                        clz.getMethods()) {
                    if (method.getAnnotation(JSMethod.class) != null &&!isWeexBuildInMethod(method.getName()))
                        methods.put(method.getName());
                }

                jsonObject.put(entry.getKey(),methods);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}
