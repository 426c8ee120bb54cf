/*
 * Shows a task detail dialog with a title, description, progress, award picture and count, date
 * and an optional action button. The first call inflates the layout, caches the views in fields
 * and sizes the window; every call, including the first, then rebinds all views and listeners from
 * the given TaskDetailBean, applies the full-screen setup and shows the dialog. The action button
 * navigates, reports a tracking event and dismisses, and the close button only dismisses.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.router.RouterHelper;
import cn.com.cyvonex.widget.utils.bean.TaskDetailBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.study.utils.FrescoUtil;
import com.cyvonex.study.utils.OnClickAudioListener;

public class TaskDetailDialogUtils {

    /**
     * Dialog and views are kept across calls so each showCommonDialog only rebinds data; they are
     * set together in the first call.
     */
    private Dialog commonDialog;
    private TextView mBtn;
    private TextView mTvDesc;
    private TextView mTvTitle;
    private TextView mTvStatus;
    private ProgressBar mProgressBar;
    private TextView mDate;
    private View mClose;

    private SimpleDraweeView mAwardImg;
    private TextView mAwardNum;

    /**
     * No Activity state check is made here, so callers must pass a context the dialog can be shown
     * on.
     */
    public Dialog showCommonDialog(Context context, final TaskDetailBean data) {
        if (commonDialog == null) {
            commonDialog = new Dialog(context, R.style.CommonDialogTheme);
            View dialog_view = View.inflate(context, R.layout.home_task_dialog, null);
            mBtn = dialog_view.findViewById(R.id.dialog_left_btn);
            mTvTitle = dialog_view.findViewById(R.id.dialog_title);
            mTvDesc = dialog_view.findViewById(R.id.dialog_common_desc);
            mTvStatus = dialog_view.findViewById(R.id.dialog_task_status);
            mProgressBar = dialog_view.findViewById(R.id.dialog_progress_bar);
            mDate = dialog_view.findViewById(R.id.dialog_award_date);
            mAwardImg = dialog_view.findViewById(R.id.dialog_award_img);
            mAwardNum = dialog_view.findViewById(R.id.dialog_award_num);
            mClose = dialog_view.findViewById(R.id.task_dialog_close);
            commonDialog.setContentView(dialog_view);
            Resources resources = context.getResources();
            int width = resources.getDimensionPixelOffset(R.dimen.home_task_dialog_width);
            // Height is the task dialog height plus the shared image height and image margin, the
            // same extra room CommonDialogUtils adds for image titles.
            int height =
                    resources.getDimensionPixelOffset(R.dimen.home_task_dialog_height) + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_height) + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_margin);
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
        TaskDetailBean.ButtonBean button = data.button;
        // The button shows only when there is a button with non-empty text; otherwise INVISIBLE
        // hides it but keeps its space in the layout.
        if (button != null && !TextUtils.isEmpty(button.buttonText)) {
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setText(button.buttonText);
            // Only the RECEIVE_AWARD state gets the yellow style; any other value, including null,
            // gets red.
            if ("RECEIVE_AWARD".equals(button.buttonEnum)) {
                mBtn.setBackgroundResource(R.drawable.button_style_yellow);
            } else {
                mBtn.setBackgroundResource(R.drawable.button_style_red);
            }
            // The listener is replaced on each call, so it always uses the button and bean of the
            // latest call.
            mBtn.setOnClickListener(
                    new OnClickAudioListener() {
                        @Override
                        public void click(View v) {
                            // Navigates first, then records the click with the bean's tracking
                            // data, then dismisses the dialog.
                            RouterHelper.navigation(button.buttonRouter, context);
                            WidgetSensorUtils.clickTaskDetailBtn(data.buryingPoint);
                            dismissLoadingDialog();
                        }
                    });
        } else {
            mBtn.setVisibility(View.INVISIBLE);
        }

        mClose.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                dismissLoadingDialog();
            }
        });
        mTvDesc.setText(data.detail);
        mTvTitle.setText(data.name);
        mTvStatus.setText(data.progressText);
        // progressRate is parsed as a fraction and scaled to the progress bar's range; a parsed
        // 0.5 gives 50, and the int cast truncates, so 0.255 gives 25.
        mProgressBar.setProgress((int) (StringToNum.parseToFloat(data.progressRate) * 100));
        FrescoUtil.loadView(UriUtils.parse(data.awardPic), mAwardImg);
        mAwardNum.setText(data.awardNumber);

        mDate.setText(data.detailDateTime);
        // Called on every show, so the not-focusable flag and on-show listener are set again
        // before each show().
        DialogFullScreenUtils.setWindow(commonDialog);
        commonDialog.show();
        return commonDialog;
    }


    /**
     * Dismisses only while showing and keeps the dialog and cached views for the next call.
     */
    public void dismissLoadingDialog() {
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
        }
    }
}
