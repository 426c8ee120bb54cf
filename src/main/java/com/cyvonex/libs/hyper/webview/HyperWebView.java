/*
 * WebView end of the hybrid bridge. Page calls arrive as bridge URLs at dispatch. dispatch checks
 * the engine's guard, finds the module class by the URL's host and the method by its last path
 * segment, and invokes it on the main thread with arguments built from the query. Module instances
 * are created on first use and kept per name for the life of the view, so a module keeps its state
 * between calls. Native code reaches the page through callPage, which builds a script around
 * HyperEngine.HYBRID_NAME and runs it on the main thread; HyperJSCallback uses the same path to
 * answer calls.
 */
package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView whose page calls native modules and is called back.
 * <p>
 * Page to native: the page loads {@code vkappbridge://<module>/<method>?<param>=<value>&callback=<id>}.
 * If the guard accepts the page's URL, the method of the module registered under that name runs on
 * the main thread with its {@link Param} arguments; a JSCallback argument answers through
 * {@code window.vkhybrid.callback(id, value)}.
 * <p>
 * Native to page: {@link #invokeJsMethod} runs {@code window.vkhybrid.invoke(module, method, data)}.
 */
public class HyperWebView extends WebView implements HyperContainer {
    public static final String BRIDGE_SCHEME = "vkappbridge";
    public static final String CALLBACK_PARAM = "callback";
    private static final String TAG = HyperEngine.TAG;
    /**
     * Posts work to the main thread, where WebView calls such as evaluateJavascript and the module
     * methods run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One module instance per registered name, created on demand by getModule.
     */
    private final Map<String, HyperModule> moduleInstances = new HashMap<>();
    private UrlInterceptor interceptor;
    private FinishListener finishListener;
    private LoadingListener loadingListener;

    public HyperWebView(Context context) {
        super(context);
        init();
    }

    public HyperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The engine's part is appended, so the WebView's default user agent stays at the front.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + HyperEngine.getUserAgent());
        setWebViewClient(new HyperWebViewClient());
    }

    /**
     * Calls the page's window.vkhybrid.invoke(module, method, data); data and callback may be null.
     */
    public void invokeJsMethod(String module, String method, JSONObject data, NativeCallback callback) {
        // data is joined in through its toString, so a null data becomes the literal null; e.g.
        // module "a", method "b", data {"x":1} gives invoke("a","b",{"x":1}).
        callPage("invoke", JSONObject.quote(module) + "," + JSONObject.quote(method) + "," + data, callback);
    }

    void callPage(String function, String args, final NativeCallback callback) {
        // The leading window.X&& test turns the call into a no-op, not a script error, on pages
        // that define no bridge object.
        final String script = "window." + HyperEngine.HYBRID_NAME + "&&window." + HyperEngine.HYBRID_NAME
                + "." + function + "(" + args + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        JSONObject result = null;
                        try {
                            // A return value that is not an object, such as "null" for undefined
                            // or "3", fails to parse and is passed on as null.
                            result = value == null ? null : new JSONObject(value);
                        } catch (JSONException e) {
                            // the page returned no object
                        }
                        callback.onInvoking(result);
                    }
                });
            }
        });
    }

    /**
     * Runs a page's bridge call; refused when the guard does not accept the page.
     */
    void dispatch(String bridgeUrl) {
        // Taken when the call arrives and handed to HyperJSCallback, so the answer records the
        // page that made the call.
        final String pageUrl = getUrl();
        Guard guard = HyperEngine.getGuard();
        // With no guard set, every bridge call is refused.
        if (guard == null || !guard.inspect(pageUrl)) {
            Log.w(TAG, "refused " + bridgeUrl + " from " + pageUrl);
            return;
        }
        final Uri uri = Uri.parse(bridgeUrl);
        final Class<? extends HyperModule> clz = HyperEngine.getModules().get(uri.getHost());
        final Method method = clz == null ? null : HyperEngine.getMethodMatchStrategy().match(clz, uri.getLastPathSegment());
        // An unknown module or method is only logged; the page gets no answer.
        if (method == null) {
            Log.w(TAG, "no module method for " + bridgeUrl);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Invocation failures, including unsuitable arguments and exceptions thrown by
                    // the module, are only logged.
                    method.invoke(getModule(uri.getHost(), clz), arguments(method, uri, pageUrl));
                } catch (Exception e) {
                    Log.e(TAG, "bridge call " + bridgeUrl + " failed", e);
                }
            }
        });
    }

    private HyperModule getModule(String name, Class<? extends HyperModule> clz) throws Exception {
        HyperModule module = moduleInstances.get(name);
        // The class check replaces the instance when the engine has since mapped the name to
        // another class.
        if (module == null || module.getClass() != clz) {
            module = clz.newInstance();
            // The caller kind and the view are set before the first call, so the module can reach
            // this container.
            module.setCaller(HyperModule.Caller.WEBVIEW);
            module.setWebView(this);
            moduleInstances.put(name, module);
        }
        return module;
    }

    private Object[] arguments(Method method, Uri uri, String pageUrl) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (JSCallback.class.isAssignableFrom(types[i])) {
                // Each JSCallback parameter answers under the id given in the callback query
                // parameter.
                args[i] = new HyperJSCallback(this, uri.getQueryParameter(CALLBACK_PARAM), pageUrl);
                continue;
            }
            String value = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    // The last @Param wins; a parameter without @Param, or whose query value is
                    // missing, gets null, which convert turns into 0 or false.
                    value = uri.getQueryParameter(((Param) annotation).value());
                }
            }
            args[i] = convert(types[i], value);
        }
        return args;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == String.class) {
            // Strings pass unchanged, null included.
            return value;
        }
        double number = 0;
        try {
            // Numbers are parsed as double and then cut: e.g. "3.9" for an int parameter gives 3,
            // and "abc" gives 0.
            number = value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // not a number: 0
        }
        if (type == int.class || type == Integer.class) {
            return (int) number;
        } else if (type == long.class || type == Long.class) {
            return (long) number;
        } else if (type == float.class || type == Float.class) {
            return (float) number;
        } else if (type == double.class || type == Double.class) {
            return number;
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true" or "1" count as true; anything else, null included, is false.
            return "true".equals(value) || "1".equals(value);
        }
        // Any other type gets null, which Method.invoke rejects for a primitive such as short or
        // char, so the call ends in dispatch's catch.
        return null;
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, keeping the caller's order; otherwise it is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void load(String url) {
        // An empty URL loads nothing; loadWithInterceptor relies on this to cancel a load.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadWithInterceptor(String url) {
        UrlInterceptor interceptor = getAvailableInterceptor();
        if (interceptor != null) {
            // The interceptor may rewrite the URL or stop the load; a stop leaves url null, which
            // load ignores.
            Url _url = interceptor.process(Url.create(url));
            url = _url.shouldContinueProcess() ? _url.getUrl() : null;
        }
        load(url);
    }

    @Override
    public UrlInterceptor getUrlInterceptor() {
        return interceptor;
    }

    @Override
    public UrlInterceptor getAvailableInterceptor() {
        return interceptor != null ? interceptor : HyperEngine.getUrlInterceptor();
    }

    @Override
    public void setUrlInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public FinishListener getFinishListener() {
        return finishListener;
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return loadingListener;
    }
}
