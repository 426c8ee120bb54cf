/*
 * Contract the web Activity's view layer gives its presenter. It exposes the hybrid web view, the
 * video container and the background images, plus dialog and bottom-bar controls.
 */
package com.cyvonex.studypad.module_hyper.view;

import android.app.Dialog;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;

public interface ComWebActivityView extends IView {
    FrameLayout getFragment_wrapper_video();

    BaseHyCommonWebView getHyperView();

    SimpleDraweeView getView_hy_bg_foreground();

    SimpleDraweeView getBackView();

    void showdialog();

    void hideBottomBar();

    void setMobileDialog(Dialog mMobileDialog);

    void useDismissEmpty();

    void noNetDialog();

    void loadwy(boolean isOpen);
}
