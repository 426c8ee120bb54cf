/*
 * Holds static configuration shared by every caller of a hybrid runtime that serves pages through
 * both Weex and WebView. initialize starts the Weex SDK, records the app name and version, can
 * turn on WebView debugging, and registers the four built-in modules through addModule. addModule
 * reads each module class's Module annotation and registers the class in the WebView module map,
 * with the Weex engine, or both. The remaining accessors hold hooks and a registry of Weex views
 * by instance id. The hooks are the guard, the URL interceptor, the navigation and go-back
 * callbacks, the speed monitor, the user agent and the method matcher.
 */
package com.cyvonex.libs.hyper;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.cyvonex.libs.hyper.module.Exporter;
import com.cyvonex.libs.hyper.module.History;
import com.cyvonex.libs.hyper.module.Loading;
import com.cyvonex.libs.hyper.module.Notice;
import com.cyvonex.libs.hyper.webview.DefaultMethodMatcher;
import com.cyvonex.libs.hyper.webview.Guard;
import com.cyvonex.libs.hyper.webview.IMessageReceiver;
import com.cyvonex.libs.hyper.webview.MethodMatchStrategy;
import com.cyvonex.libs.hyper.webview.SpeedMonitor;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.libs.hyper.webview.Utils;
import com.cyvonex.libs.hyper.weex.HyperWeexView;
import com.cyvonex.libs.hyper.weex.adapter.HttpAdapter;
import com.cyvonex.libs.hyper.weex.adapter.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class HyperEngine {
    public static final String TAG = "hyper";
    public static final String HYBRID_VERSION = "1.0";
    public static final String HYBRID_NAME = "vkhybrid";
    /**
     * appName and appVersion are filled by initialize through Utils and feed the default user
     * agent; they stay null until then unless setAppName is called.
     */
    public static   String appName ;
    public static   String appVersion;
    /**
     * Maps module name to class, holding only modules registered with forWebView; a later
     * registration under the same name replaces the earlier one, and getModules hands out this map
     * itself.
     */
    private static Map<String, Class<? extends HyperModule>> modules
            = new HashMap<>();
    /**
     * Keyed by simple class name, so two receiver classes with the same simple name in different
     * packages overwrite each other.
     */
    private static Map<String, Class<? extends IMessageReceiver>> messageReceiver
            = new HashMap<>();
    private static Guard guard;
    private static UrlInterceptor interceptor;
    /**
     * Default navigation callback whose four handlers do nothing; setNavigationCallBack replaces
     * it.
     */
    private static NavigationCallback sNavigationCallBack = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {
        }

        @Override
        public void onLost(Postcard postcard) {
        }

        @Override
        public void onArrival(Postcard postcard) {
        }

        @Override
        public void onInterrupt(Postcard postcard) {
        }
    };
    /**
     * addModule calls detectOverload on this when a WebView module is registered, so a strategy
     * set later does not re-check modules already added, including the built-in ones registered
     * during initialize.
     */
    private static MethodMatchStrategy methodMatchStrategy = new DefaultMethodMatcher();
    private static String userAgent;
    private static SpeedMonitor sSpeedMonitor;
    private static GoBackCallBack sGoBackCallBack;
    /**
     * Weex views by instance id, filled by addWeexView and read by HyperModule.getWeexView; an
     * entry stays until removeWeexView drops it.
     */
    private static Map<String, HyperWeexView> weexViews = new HashMap<>();
    /**
     * Uses a default Weex config built with this library's HTTP adapter and image loader.
     */
    public static void initialize(Application application, boolean debug) {
        initialize(application, new InitConfig.Builder()
                .setHttpAdapter(new HttpAdapter())
                .setImgAdapter(new ImageLoader())
                .build(), debug);
    }

    public static void initialize(Application application,InitConfig config,boolean debug){
        // The Weex SDK is started before registerBuildInModules, which registers modules with
        // WXSDKEngine.
        WXSDKEngine.initialize(application,config);
        appName=Utils.getAppName(application);
        appVersion=Utils.getVersionName(application);
        // Remote WebView debugging is enabled only when debug is set and only on API 19 (KitKat)
        // or later, where setWebContentsDebuggingEnabled exists.
        if (debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        registerBuildInModules();
    }

    public static HyperWeexView getHyperWeexViewByInstanceId(String id){
        if(!id.contains(id)){
            return null;
        }
        // Returns null when no view was added under this id.
        return weexViews.get(id);
    }

    public static void addWeexView(String id, HyperWeexView view){
        weexViews.put(id,view);
    }

    /**
     * registers a receiver class, keyed by its simple name
     */
    public static void registerMessageReceiver(Class<? extends IMessageReceiver> receiver){
        messageReceiver.put(receiver.getSimpleName(), receiver);
    }

    public static Map<String, Class<? extends IMessageReceiver>> getMessageReceivers(){
        return messageReceiver;
    }

    public static void removeWeexView(String id){
        if(!weexViews.containsKey(id)){
            return;
        }
        weexViews.remove(id);
    }

    private static void registerBuildInModules() {
        addModule(Exporter.class);
        addModule(History.class);
        addModule(Loading.class);
        addModule(Notice.class);
    }

    /**
     * define your own UA to override default user agent
     */
    public static void setUserAgent(String ua){
        userAgent = ua;
    }

    /**
     * the callback passed to navigation when 'openURL' opens a new page
     */
    public static void setNavigationCallBack(NavigationCallback sNavigationCallBack) {
        HyperEngine.sNavigationCallBack = sNavigationCallBack;
    }


    public static NavigationCallback getNavigationCallBack() {
        return sNavigationCallBack;
    }

    public static void setSpeedMonitor(SpeedMonitor sSpeedMonitor) {
        HyperEngine.sSpeedMonitor = sSpeedMonitor;
    }

    public static SpeedMonitor getSpeedMonitor(){
        return sSpeedMonitor;
    }

    public static String getUserAgent(){
        // Without a custom UA the default begins with a space, e.g. " vkhybrid/1.0 Demo/2.3
        // android/<release>" for an app named Demo at version 2.3; a null name or version is
        // concatenated as the text "null".
        return  userAgent !=null ?userAgent: " "+HYBRID_NAME
                +"/"+HYBRID_VERSION
                +" "
                +appName
                +"/" +appVersion
                +" android/"+Build.VERSION.RELEASE;
    }

    public static void setAppName(String appName) {
        HyperEngine.appName = appName;
    }

    public static Map<String, Class<? extends HyperModule>> getModules() {
        return modules;
    }

    public static void setGuard(Guard guard) {
        // Null is rejected here, yet getGuard still returns null until a guard has been set.
        if(guard == null){
            throw new IllegalArgumentException("Guard can`t be null");
        }

        HyperEngine.guard = guard;
    }

    public static  Guard getGuard() {
        return guard;
    }

    public static void setUrlInterceptor(UrlInterceptor interceptor){
        // As with the guard, getUrlInterceptor returns null until this is called.
        if(interceptor == null){
            throw new IllegalArgumentException("Interceptor can`t be null");
        }
        HyperEngine.interceptor = interceptor;
    }

    public static UrlInterceptor getUrlInterceptor(){
        return interceptor;
    }

    public static void addModule(Class<? extends HyperModule> module) {
        // Reads name, forWeex and forWebView from the class's Module annotation; a class without
        // it is rejected with IllegalArgumentException.
        Module annotation = module.getAnnotation(Module.class);
        if (annotation == null) {
            throw new IllegalArgumentException(module + " should annotated Module()");
        }
        addModule(annotation.name(), module, annotation.forWeex(), annotation.forWebView());
    }

    public static void addModule(String moduleName, Class<? extends HyperModule> module, boolean forWeex, boolean forWebview) {
        // forWeex and forWebview are independent, so a module may be registered on both sides, on
        // one, or on neither.
        if (forWebview) {
            methodMatchStrategy.detectOverload(module);
            modules.put(moduleName, module);
        }
        if (forWeex) {
            // A Weex registration failure is printed and swallowed, so any WebView registration
            // above still stands and the caller is not told.
            try {
                WXSDKEngine.registerModule(moduleName, module);
            } catch (WXException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setMethodMatchStrategy(MethodMatchStrategy strategy) {
        HyperEngine.methodMatchStrategy = strategy;
    }


    public static MethodMatchStrategy getMethodMatchStrategy() {
        return methodMatchStrategy;
    }

    public static void setGoBackCallBack(GoBackCallBack callBack){
        HyperEngine.sGoBackCallBack = callBack;
    }

    public static GoBackCallBack getGoBackCallBack() {
        return sGoBackCallBack;
    }
}
