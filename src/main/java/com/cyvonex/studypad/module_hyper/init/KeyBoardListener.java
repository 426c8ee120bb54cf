/*
 * Tracks the soft keyboard for a hybrid page by watching global layout of the activity's content
 * view. When the visible frame's bottom falls more than a quarter of the root height below that
 * height, it shrinks the content to the visible height. Otherwise it restores full height and
 * posts ExitHyView(5). The listener is never removed here, and a non-null login flag scrolls the
 * page to the bottom on every layout pass.
 */
package com.cyvonex.studypad.module_hyper.init;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * Simple keyboard listener for Activity
 */
public class KeyBoardListener {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The new instance is kept alive only through the layout listener it registers, so nothing is
     * returned.
     */
    public static void assistActivity(Activity activity, BaseHyCommonWebView wv, String loginStatu) {
        new KeyBoardListener(activity, wv, loginStatu);
    }

    private KeyBoardListener(Activity activity, final BaseHyCommonWebView hy, final String isLogin) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's layout root; it exists only
        // after setContentView has run.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("keyb", "listener");
                possiblyResizeChildOfContent(hy);
                if (isLogin != null) {
                    hy.scrollToBottom();
                }
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent(final BaseHyCommonWebView view) {
        int usableHeightNow = computeUsableHeight();
        // The first pass always differs from the initial 0, so even with no keyboard it sets full
        // height and posts ExitHyView(5).
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root height 2000 and visible bottom 1200 give a difference of 800, above
            // 500, so the content is sized to 1200. A bottom of 1900 gives 100, so full height
            // 2000 is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;

                EventBus.getDefault().post(new ExitHyView(5));
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // r.bottom is measured from the top of the screen, so it equals the root height when
        // nothing covers the lower edge.
        return r.bottom;
    }
}
