/*
 * A FrameLayout that keeps a stack of Weex rendering instances as a page history. Each load
 * creates a new WXSDKInstance, pushes it on weexInstances, makes it current, registers it with
 * HyperEngine by instance id, and listens to its render callbacks. When an instance creates its
 * root view, onViewCreated appends that view as the newest child, so children and stack entries
 * pair up by position and goBack removes the top of both. Render outcomes go to the optional
 * RenderListener and close the LoadingListener's onStart/onStop pair, and a failed render puts the
 * error view on top. Lifecycle-annotated methods pass host lifecycle events on to every stacked
 * instance.
 */
package com.cyvonex.libs.hyper.weex;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.RenderListener;
import com.cyvonex.libs.hyper.views.DefaultErrorView;
import com.cyvonex.libs.hyper.webview.Url;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import java.util.Map;
import java.util.Stack;

public class HyperWeexView extends FrameLayout
        implements
        IWXRenderListener, HyperContainer {

    private static final String TAG = "HyperView";
    /**
     * Instance that the refresh methods act on; it is null until the first load and is replaced by
     * each createWeexInstance.
     */
    private WXSDKInstance currentWeexInstance;
    /**
     * One entry per created instance, with the newest on top; the lifecycle methods walk all of
     * them, not just the current one.
     */
    private Stack<WXSDKInstance> weexInstances = new Stack<>();
    private UrlInterceptor interceptor;
    private FinishListener finishListener;
    private LoadingListener loadingListener;
    private RenderListener renderListener;
    private HistoryChangedListener historyChangedListener;
    /**
     * Starts as a DefaultErrorView and can be replaced by setCustomErrorView; onException adds it
     * as a full-size child.
     */
    private View errorView;
    // Color.WHITE means no page background was set; the theme background is used instead
    private int backgroundColor = Color.WHITE;

    public HyperWeexView(Context context) {
        super(context);
        init();
    }

    public HyperWeexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyperWeexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Any child added or removed, whether a page view, the error view or a removal by goBack or
     * refresh, fires onHistoryChanged.
     */
    private void init() {
        errorView = new DefaultErrorView(getContext());
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (historyChangedListener != null) {
                    historyChangedListener.onHistoryChanged();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (historyChangedListener != null) {
                    historyChangedListener.onHistoryChanged();
                }
            }
        });
    }

    @Override
    public void load(String url) {
        // Uses an empty page name, no options, no initial data and APPEND_ASYNC rendering.
        load("", url, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void load(String url, Map<String, Object> options) {
        load("", url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void load(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // A null or empty URL returns before any instance is created, so nothing is pushed and
        // onStart is not fired; loadWithInterceptor relies on this to drop a URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WXSDKInstance wxSdkInstance = createWeexInstance();
        wxSdkInstance.renderByUrl(pageName, url, options, jsonInitData, flag);
    }

    public void loadWithInterceptor(String url) {
        // Uses this view's own interceptor, or HyperEngine's if none is set; when the processed
        // Url says not to continue, url becomes null and load ignores it.
        UrlInterceptor interceptor = getAvailableInterceptor();
        if (interceptor != null) {
            Url _url = interceptor.process(Url.create(url));
            if (_url.shouldContinueProcess()) {
                url = _url.getUrl();
            } else {
                url = null;
            }
        }
        load(url);
    }

    @NonNull
    private WXSDKInstance createWeexInstance() {
        WXSDKInstance wxSdkInstance = new WXSDKInstance(getContext());
        this.weexInstances.add(wxSdkInstance);
        this.currentWeexInstance = wxSdkInstance;
        HyperEngine.addWeexView(wxSdkInstance.getInstanceId(), this);
        wxSdkInstance.registerRenderListener(this);
        if (loadingListener != null) {
            loadingListener.onStart();
        }
        return wxSdkInstance;
    }

    public void loadLocal(String template) {
        WXSDKInstance wxSdkInstance = createWeexInstance();
        wxSdkInstance.render(template);
    }

    public void loadLocal(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        WXSDKInstance wxSdkInstance = createWeexInstance();
        wxSdkInstance.render(pageName, template, options, jsonInitData, flag);
    }

    /**
     * Re-renders the current instance with new data without adding a history entry; it needs a
     * prior load because currentWeexInstance is null before one.
     */
    public void refresh(String jsonInitData) {
        if (loadingListener != null) {
            loadingListener.onStart();
        }
        this.currentWeexInstance.refreshInstance(jsonInitData);
    }

    public void refreshData(Map<String, Object> data) {
        if (loadingListener != null) {
            loadingListener.onStart();
        }
        this.currentWeexInstance.refreshInstance(data);
    }

    /**
     * Drops the top child and the top stack entry, then loads the current instance's bundle URL
     * again as a new instance, which pushes a fresh entry and adds a fresh view.
     */
    public void refresh() {
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
        if (!weexInstances.empty()) {
            weexInstances.pop();
        }
        if (this.currentWeexInstance != null) {
            load(this.currentWeexInstance.getBundleUrl());
        }
    }

    /**
     * Applies to children already shown, including an attached error view, and is stored for views
     * created later.
     */
    public void setPageBackground(int color) {
        this.backgroundColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Takes effect only for later errors; an error view already attached stays in place.
     */
    public void setCustomErrorView(@NonNull View errorView) {
        this.errorView = errorView;
    }

    public WXSDKInstance getWeexInstance() {
        return currentWeexInstance;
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
        return this.finishListener;
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.loadingListener;
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setHistoryChangedListener(HistoryChangedListener listener) {
        this.historyChangedListener = listener;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.i(TAG, "onViewCreated: " + getWidth() + " X " + getHeight());
        // Color.WHITE acts as "unset", so explicitly setting white also falls back to the theme
        // background.
        view.setBackgroundColor(this.backgroundColor != Color.WHITE ?
                this.backgroundColor : getBackgroundFromTheme());
        // Appended as the last child so it lines up with the instance on top of the stack.
        addView(view);
        if (renderListener != null) {
            renderListener.onViewCreated(instance, view);
        }
    }

    /**
     * Reads android:colorBackground from the current theme, falls back to getSolidColor() if it is
     * absent, and recycles the TypedArray after reading.
     */
    private int getBackgroundFromTheme() {
        int[] colorAttrs = { android.R.attr.colorBackground };
        TypedArray a = getContext().getTheme().obtainStyledAttributes(colorAttrs);
        int color = a.getColor(0, getSolidColor());
        a.recycle();
        return color;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (renderListener != null) {
            renderListener.onRenderSuccess(instance, width, height);
        }
        if (loadingListener != null) {
            loadingListener.onStop();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (renderListener != null) {
            renderListener.onRefreshSuccess(instance, width, height);
        }
        if (loadingListener != null) {
            loadingListener.onStop();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.i(TAG, "onException: " + errCode + " : " + msg);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (renderListener != null) {
            renderListener.onException(instance, errCode, msg);
        }
        if (loadingListener != null) {
            loadingListener.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        for (WXSDKInstance sdkInstance : this.weexInstances) {
            if (sdkInstance != null) {
                sdkInstance.onActivityResume();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        for (WXSDKInstance sdkInstance : this.weexInstances) {
            if (sdkInstance != null) {
                sdkInstance.onActivityPause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        for (WXSDKInstance sdkInstance : this.weexInstances) {
            if (sdkInstance != null) {
                sdkInstance.onActivityCreate();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        for (WXSDKInstance sdkInstance : this.weexInstances) {
            if (sdkInstance != null) {
                sdkInstance.onActivityStart();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        for (WXSDKInstance sdkInstance : this.weexInstances) {
            if (sdkInstance != null) {
                sdkInstance.onActivityStop();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        for (WXSDKInstance sdkInstance : this.weexInstances) {
            if (sdkInstance != null) {
                sdkInstance.onActivityDestroy();
                HyperEngine.removeWeexView(sdkInstance.getInstanceId());
            }
        }
    }

    @Override
    public boolean canGoBack() {
        return getChildCount() > 1;
    }

    @Override
    public void goBack() {
        if (getChildCount() == 1) {
            return;
        }
        currentWeexInstance = weexInstances.pop();
        removeViewAt(getChildCount() - 1);
    }
}
