/*
 * Shows a placeholder panel with an icon, a title and an optional button, inflated from
 * base_widget_empty_view using either XML attributes or a BaseEmptyViewBuilder. showNetError,
 * showDataNull and showDataError each set a fixed drawable and fall back to a string resource when
 * the text is null. They then go through setView, which wires the button and hides it when no
 * listener is given. The setters and show methods touch views created by init, so init must have
 * run first.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.study.baseelement.R;
import com.cyvonex.study.utils.OnClickAudioListener;

public class EmptyView extends LinearLayout {

    public Context mContext;
    public TextView mTitle;
    public Button mBtn;
    public View mEmptyImg;

    public EmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The builder's icon, title, button text and click listener go straight into init, without
     * reading any XML attributes.
     */
    public EmptyView(Context context, BaseEmptyViewBuilder baseEmptyViewBuilder) {
        super(context);
        init(baseEmptyViewBuilder.emptyIconRes, baseEmptyViewBuilder.title, baseEmptyViewBuilder.btnDes, baseEmptyViewBuilder.emptyOnclick);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        // Reads the button text, title and icon id from the EmptyView styleable; an absent icon
        // gives 0 and absent texts give null.
        TypedArray typedAttrs = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
        String btnText = typedAttrs.getString(R.styleable.EmptyView_baseempty_btn_text);
        String title = typedAttrs.getString(R.styleable.EmptyView_baseempty_title);
        int src = typedAttrs.getResourceId(R.styleable.EmptyView_baseempty_src, 0);
        // The TypedArray is recycled once the three values have been copied out.
        typedAttrs.recycle();
        // No listener comes from XML; callers attach one later with setOnclickListener or one of
        // the show methods.
        init(src, title, btnText, null);
    }

    public void init(int resId, String title, String btnText, View.OnClickListener listener) {
        inflate(mContext, R.layout.base_widget_empty_view, this);
        mBtn = (Button) findViewById(R.id.empty_btn);
        mBtn.setOnClickListener(listener);
        // A null or empty label hides the button entirely, for example btnText "" gives GONE.
        if (TextUtils.isEmpty(btnText)) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(btnText);
        }
        mTitle = (TextView) findViewById(R.id.empty_title);
        mTitle.setText(title);

        mEmptyImg = findViewById(R.id.empty_icon);
        // A resId of 0, which an absent XML src produces, clears the icon background.
        mEmptyImg.setBackgroundResource(resId);
    }

    public void setOnclickListener(View.OnClickListener onclickListener) {
        mBtn.setOnClickListener(onclickListener);
    }

    public void setEmptyImg(int resId) {
        mEmptyImg.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public Button getButton() {
        return mBtn;
    }

    public void showNetError(View.OnClickListener listener) {
        showNetError(null, listener);
    }

    public void showNetError(String text, View.OnClickListener listener) {
        // Only null selects the default network-error string; any non-null text, even an empty
        // one, is shown as it is.
        if (text == null) {
            text = getContext().getString(R.string.base_empty_net_error);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_net_error);
        setView(text, listener);
    }

    public void showDataNull(View.OnClickListener listener) {
        showDataNull(null, listener);
    }

    public void showDataNull(String text, View.OnClickListener listener) {
        if (text == null) {
            text = getContext().getString(R.string.base_empty_content_null);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_data_null);
        setView(text, listener);
    }

    public void showDataError(View.OnClickListener listener) {
        showDataError(null, listener);
    }

    public void showDataError(String text, View.OnClickListener listener) {
        if (text == null) {
            text = getContext().getString(R.string.base_empty_data_error);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_data_error);
        setView(text, listener);
    }

    private void setView(String text, View.OnClickListener listener) {
        mTitle.setText(text);
        // The caller's listener is wrapped in an OnClickAudioListener, and its click is forwarded
        // only when a listener was given.
        mBtn.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Without a listener the button is hidden, so a retry action appears only when one is
        // supplied.
        if (listener == null) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
        }
    }

}
