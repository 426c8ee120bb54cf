/*
 * Builds one reusable confirmation dialog from a CommonDialogData and shows it over a live
 * Activity. The first call to showCommonDialog inflates the small or big layout, wires the close,
 * left and right buttons and sizes the window; later calls on the same instance skip all of that
 * and show the cached dialog again. Button clicks go to the callbacks carried in the data, or else
 * to defaultClickLeftBtn and defaultClickRight, which dismiss through dismissLoadingDialog and
 * then open the configured route.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.router.RouterHelper;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.cyvonex.study.utils.OnClickAudioListener;

public class CommonDialogUtils {
    /**
     * Created on the first successful call and kept for the life of this object; dismissing hides
     * it but never clears this field, so the same dialog is reused.
     */
    private Dialog commonDialog;

    /**
     * Same as the three-argument form with isShow true, so the dialog appears at once.
     */
    public Dialog showCommonDialog(Context context, final CommonDialogData data) {
        return showCommonDialog(context, data, true);
    }

    /**
     * Returns null when the context is not an Activity, when that Activity is finishing or
     * destroyed, or when the dialog has no window; with isShow false the dialog is built and
     * returned without being shown, leaving show() to the caller.
     */
    public Dialog showCommonDialog(Context context, final CommonDialogData data, boolean isShow) {
        // A Dialog needs an Activity window to attach to, so any other kind of context gets null
        // instead of a dialog.
        if (!(context instanceof Activity)) {
            return null;
        }
        // Showing a window on an Activity that is going away would fail, so these cases also
        // return null.
        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return null;
        }
        // Only this first build reads the layout fields of data; on later calls every field except
        // isFullWindow is ignored, because the views keep the text and listeners set here.
        if (commonDialog == null) {
            commonDialog = new Dialog(context, R.style.CommonDialogTheme);
            // canCancel governs both the back key and touches outside the dialog.
            commonDialog.setCancelable(data.canCancel);
            commonDialog.setCanceledOnTouchOutside(data.canCancel);

            // isBig picks the layout here and also the sizing branch further down, so the two must
            // stay in step.
            int layout = data.isBig ? R.layout.widget_common_dialog_big : R.layout.widget_common_dialog;
            View dialog_view = View.inflate(context, layout, null);
            final TextView mBtnLeft = dialog_view.findViewById(R.id.dialog_left_btn);
            final TextView mBtnRight = dialog_view.findViewById(R.id.dialog_right_btn);
            final TextView mTvTitle = dialog_view.findViewById(R.id.dialog_title);
            final TextView mTvDesc = dialog_view.findViewById(R.id.dialog_common_desc);
            final ImageView mImgTitle = dialog_view.findViewById(R.id.dialog_common_img);
            final ImageView mClose = dialog_view.findViewById(R.id.dialog_close);
            // The close button is only visible when showClose is set; its click prefers closeClick
            // and falls back to a plain dismiss.
            mClose.setVisibility(data.showClose ? View.VISIBLE : View.GONE);
            mClose.setOnClickListener(new OnClickAudioListener() {
                @Override
                public void click(View v) {
                    if (data.closeClick != null) {
                        data.closeClick.onClick(v);
                    } else {
                        commonDialog.dismiss();
                    }
                }
            });
            // The two image types replace the title text with a smiling or crying picture;
            // INVISIBLE keeps the title's space in the layout, while other types drop the image
            // with GONE and show the text.
            if (data.type == CommonDialogData.DialogType.SHOW_IMG) {
                mImgTitle.setVisibility(View.VISIBLE);
                mImgTitle.setImageResource(R.drawable.widget_common_dialog_smile_title);
                mTvTitle.setVisibility(View.INVISIBLE);
            } else if (data.type == CommonDialogData.DialogType.SHOW_IMG_CRY) {
                mImgTitle.setVisibility(View.VISIBLE);
                mImgTitle.setImageResource(R.drawable.widget_common_dialog_cry_title);
                mTvTitle.setVisibility(View.INVISIBLE);
            } else {
                mImgTitle.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing left label removes the left
            // button; the right button has no such check and is always shown.
            if (TextUtils.isEmpty(data.left)) {
                mBtnLeft.setVisibility(View.GONE);
            } else {
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnLeft.setText(data.left);
                mBtnLeft.setOnClickListener(new OnClickAudioListener() {
                    @Override
                    public void click(View v) {
                        if (data.leftClick != null) {
                            data.leftClick.onClick(v);
                        } else {
                            // Without a leftClick callback, the left button dismisses the dialog
                            // and follows leftRouter if one is set.
                            defaultClickLeftBtn(context, data);
                        }
                    }
                });
            }
            mBtnRight.setText(data.right);
            mBtnRight.setOnClickListener(new OnClickAudioListener() {
                @Override
                public void click(View v) {
                    if (data.rightClick != null) {
                        data.rightClick.onClick(v);
                    } else {
                        // Without a rightClick callback, the right button dismisses the dialog and
                        // follows rightRouter if one is set.
                        defaultClickRight(context, data);
                    }
                }
            });
            mTvDesc.setText(data.content);
            mTvTitle.setText(data.title);

            // The content view is set before the window attributes, so the sizes below apply to
            // the inflated layout.
            commonDialog.setContentView(dialog_view);

            Resources resources = context.getResources();
            int width;
            int height;
            // The big layout uses its own fixed width and height whatever the type.
            if (data.isBig) {
                width = resources.getDimensionPixelOffset(R.dimen.dialog_common_width_big);
                height = resources.getDimensionPixelOffset(R.dimen.dialog_common_height_big);
                Window dialogWindow = commonDialog.getWindow();
                if (dialogWindow == null) {
                    return null;
                }
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = width;
                lp.height = height;
                dialogWindow.setAttributes(lp);
            } else {
                // Image titles need extra room: if the base height resolves to 300 px, the image
                // to 80 px and its margin to 20 px, the window is 300 + 80 + 20 = 400 px tall,
                // while the width stays the normal one.
                if (data.type == CommonDialogData.DialogType.SHOW_IMG || data.type == CommonDialogData.DialogType.SHOW_IMG_CRY) {
                    width = resources.getDimensionPixelOffset(R.dimen.dialog_common_width);
                    height = resources.getDimensionPixelOffset(R.dimen.dialog_common_height) + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_height) + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_margin);
                } else {
                    width = resources.getDimensionPixelOffset(R.dimen.dialog_common_width);
                    height = resources.getDimensionPixelOffset(R.dimen.dialog_common_height);
                }
                Window dialogWindow = commonDialog.getWindow();
                if (dialogWindow == null) {
                    return null;
                }
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = width;
                lp.height = height;
                dialogWindow.setAttributes(lp);
            }
        }

        // Checked again on every call, because reused dialogs skip the build block where the
        // window was first tested.
        if (commonDialog.getWindow() == null) {
            return null;
        }
        if (isShow) {
            // The full-screen setup must run before show(), since it installs the on-show listener
            // and the not-focusable flag that take effect as the dialog appears.
            if (data.isFullWindow) {
                DialogFullScreenUtils.setWindow(commonDialog);
            }
            commonDialog.show();
        }
        return commonDialog;
    }

    /**
     * Dismisses first and then navigates, so the route opens with the dialog already gone; an
     * empty or null leftRouter only dismisses.
     */
    public void defaultClickLeftBtn(Context context, CommonDialogData data) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(data.leftRouter)) {
            RouterHelper.navigation(data.leftRouter, context);
        }
    }

    /**
     * Mirrors the left handler, using rightRouter as the route.
     */
    public void defaultClickRight(Context context, CommonDialogData data) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(data.rightRouter)) {
            RouterHelper.navigation(data.rightRouter, context);
        }
    }

    /**
     * Dismisses the cached dialog only while it is showing and keeps the instance for the next
     * showCommonDialog call.
     */
    public void dismissLoadingDialog() {
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
        }
    }
}
