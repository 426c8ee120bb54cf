package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Weex's WXSDKInstance: one page of the engine. It has an id, its context and the
 * bundle URL it was asked to render; there is no JS runtime, so render and refresh draw nothing and
 * report nothing to the render listener.
 */
public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private final Context mContext;
    private String mBundleUrl;
    private IWXRenderListener mRenderListener;

    public WXSDKInstance(Context context) {
        this.mContext = context;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.mRenderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        this.mBundleUrl = url;
    }

    public void render(String template) {
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
    }

    public void refreshInstance(String jsonData) {
    }

    public void refreshInstance(Map<String, Object> data) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mRenderListener = null;
    }
}
