/*
 * Builds and shows a common dialog from a VKDialogBean. Type 0 or 1 shows a smile or cry image as
 * the header; any other type shows the text title. The dialog has zero to two buttons. It is built
 * once per instance; later calls re-show it and ignore the new bean and cancel listener. Each
 * button dismisses the dialog and then navigates to its route through RouterUtil.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.utils.bean.VKDialogBean;

import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.RouterUtil;

import java.util.List;

public class VKDialogUtils {

    /**
     * Created on the first showVKDialog call and reused afterwards.
     */
    private Dialog vkDialog;

    /**
     * The dialog is shown on every call, whether it is built now or reused.
     */
    public Dialog showVKDialog(final Context context, VKDialogBean dialogBean, DialogInterface.OnCancelListener onCancelListener) {
        if (vkDialog == null) {
            vkDialog = new Dialog(context, R.style.CommonDialogTheme);
            // cancleable 0 makes the dialog cancelable; any other value blocks back and outside
            // cancel.
            vkDialog.setCancelable(dialogBean.cancleable == 0);
            // Fires only on cancel, not when a button dismisses the dialog.
            vkDialog.setOnCancelListener(onCancelListener);
            View view = View.inflate(context, R.layout.widget_common_dialog, null);

            TextView mLeftBtn = view.findViewById(R.id.dialog_left_btn);
            TextView mRightBtn = view.findViewById(R.id.dialog_right_btn);
            TextView mTitle = view.findViewById(R.id.dialog_title);
            TextView mDesc = view.findViewById(R.id.dialog_common_desc);
            ImageView ivTitle = view.findViewById(R.id.dialog_common_img);

            if (dialogBean.type == 0) {
                //笑脸
                ivTitle.setVisibility(View.VISIBLE);
                ivTitle.setImageResource(R.drawable.widget_common_dialog_smile_title);
                // INVISIBLE rather than GONE keeps the title's space in the layout while the image
                // shows.
                mTitle.setVisibility(View.INVISIBLE);
            } else if (dialogBean.type == 1) {
                //哭脸
                ivTitle.setVisibility(View.VISIBLE);
                ivTitle.setImageResource(R.drawable.widget_common_dialog_cry_title);
                mTitle.setVisibility(View.INVISIBLE);
            } else {
                ivTitle.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(dialogBean.title);
            }

            List<VKDialogBean.ButtonBean> buttons = dialogBean.buttons;
            // With no buttons, the dialog can be closed only by cancel, and only if it is
            // cancelable.
            if (buttons == null || buttons.size() == 0) {
                mLeftBtn.setVisibility(View.GONE);
                mRightBtn.setVisibility(View.GONE);
            } else if (buttons.size() == 1) {
                mLeftBtn.setVisibility(View.GONE);
                mRightBtn.setVisibility(View.VISIBLE);
                setButton(context, mRightBtn, buttons.get(0));
            } else if (buttons.size() == 2) {
                mLeftBtn.setVisibility(View.VISIBLE);
                mRightBtn.setVisibility(View.VISIBLE);
                setButton(context, mLeftBtn, buttons.get(0));
                setButton(context, mRightBtn, buttons.get(1));
            }

            mDesc.setText(dialogBean.content);

            vkDialog.setContentView(view);
        }
        DialogFullScreenUtils.setWindow(vkDialog);
        vkDialog.show();
        return vkDialog;
    }

    /**
     * Status 1 gives a purple background; every other status gives red.
     */
    private void setButton(final Context context, TextView tvBtn, final VKDialogBean.ButtonBean buttonBean) {
        if (buttonBean.status == 1) {
            tvBtn.setBackgroundResource(R.drawable.button_style_purple);
        } else {
            tvBtn.setBackgroundResource(R.drawable.button_style_red);
        }
        tvBtn.setText(buttonBean.title);
        tvBtn.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                // The dialog is dismissed before navigating.
                dismissDialog();
                RouterUtil.navigation(buttonBean.router, context);
            }
        });
    }

    public final void dismissDialog() {
        if (vkDialog != null && vkDialog.isShowing())
            vkDialog.dismiss();
    }
}
