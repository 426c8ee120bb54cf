/*
 * Shows one loading dialog per instance, whose content is an animated progress drawable loaded by
 * Fresco, and dismisses it on request. The boolean overloads store the touch-outside flag and the
 * back-finishes-activity flag in fields, then delegate to the listener overload. Those flags
 * persist into later calls. Each show first dismisses any dialog this instance is still showing.
 */
package com.cyvonex.study.baseelement.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.cyvonex.study.baseelement.R;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DialogFullScreenUtils;
import com.cyvonex.study.utils.ScreenUtil;

public class LoadingDialogUtils {

  private Dialog loadingDialog;
  private SimpleDraweeView baseProgressView;

  private boolean mIsCancel = true; //是否可以外部取消
  private boolean mBackFinish = false; //是否可以Activity退出

  public final Dialog showLoadingDialog(Activity activity ,boolean mIsCancel) {
    this.mIsCancel = mIsCancel;
    return this.showLoadingDialog(activity, null);
  }

  public final Dialog showLoadingDialog(Activity activity, boolean mIsCancel,boolean mBackFinish) {
    this.mIsCancel = mIsCancel;
    this.mBackFinish = mBackFinish;
    return this.showLoadingDialog(activity, null);
  }

  public Dialog showLoadingDialog(Activity activity, DialogInterface.OnCancelListener listener) {
    // Returns null instead of attaching a dialog to an activity that is finishing or destroyed.
    if (activity.isFinishing() || activity.isDestroyed()) {
      return null;
    }
    dismissLoadingDialog();
    loadingDialog = new Dialog(activity, R.style.CommonDialogTheme);
    // Back always cancels the dialog; only cancelling by touching outside follows mIsCancel.
    loadingDialog.setCancelable(true);
    loadingDialog.setCanceledOnTouchOutside(mIsCancel);
    loadingDialog.setOnCancelListener(listener);
    if (mBackFinish) {
      // With mBackFinish set, the first back-key release dismisses the dialog and finishes the
      // activity. Returning false leaves the default key handling in place.
      loadingDialog.setOnKeyListener(((dialog1, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
          dialog1.dismiss();
          activity.finish();
        }
        return false;
      }));
    }

    // animated progress drawable loaded through Fresco
    Uri uri = new Uri.Builder().scheme("res")
        .path(String.valueOf(R.drawable.base_common_progress))
        .build();
    baseProgressView = new SimpleDraweeView(activity);
    BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFinalImageSet(
          String id,
          @Nullable ImageInfo imageInfo,
          @Nullable Animatable anim) {
        if (imageInfo == null) {
          return;
        }
        // Once the final image arrives, the view is sized to 216 dp square, converted to pixels
        // with the app context, and laid out again. A null ImageInfo leaves the size as it was.
        baseProgressView.getLayoutParams().width = ScreenUtil.dip2px(ApplicationHelper.getmAppContext(),216);
        baseProgressView.getLayoutParams().height = ScreenUtil.dip2px(ApplicationHelper.getmAppContext(),216);
        baseProgressView.requestLayout();
      }

      @Override
      public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
      }

      @Override
      public void onFailure(String id, Throwable throwable) {
      }
    };
    // Auto-play starts the animated drawable as soon as it has loaded.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setUri(uri)
        .setControllerListener(controllerListener)
        .setAutoPlayAnimations(true)
        .build();
    baseProgressView.setController(controller);

    loadingDialog.setContentView(baseProgressView);
    if (listener != null) {
      loadingDialog.setOnCancelListener(listener);
    }
    // Without a window the dialog cannot be made full-screen or shown, so null is returned.
    if (loadingDialog.getWindow() == null) {
      return null;
    }
    DialogFullScreenUtils.setWindow(loadingDialog);
    // A second guard right before show, so show is never reached for a finishing or destroyed
    // activity.
    if (activity.isFinishing() || activity.isDestroyed()) {
      return null;
    }
    loadingDialog.show();

    return loadingDialog;
  }

  public final void dismissLoadingDialog() {
    // Does nothing when no dialog was created or it is already hidden. The reference is kept, so
    // getInstance can return a dismissed dialog.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  public Dialog getInstance() {
    return loadingDialog;
  }

}
