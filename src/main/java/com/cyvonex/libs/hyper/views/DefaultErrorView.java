package com.cyvonex.libs.hyper.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown by HyperWeexView over a page that failed to render.
 */
public class DefaultErrorView extends TextView {

    public DefaultErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("页面加载失败");
    }
}
