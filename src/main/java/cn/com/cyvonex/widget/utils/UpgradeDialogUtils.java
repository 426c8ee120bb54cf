/*
 * Builds a centered upgrade dialog from an UpgradeBean, with a title, a body, one or two route
 * buttons and an optional "don't remind" checkbox. The dialog is built only on the first
 * showCommonDialog call per instance. Later calls reuse it and ignore the bean passed in. Each
 * button click first dismisses the dialog if the bean allows closing. It then sends a sensor click
 * event carrying the button text and navigates to the button's route. isChecked reads the checkbox
 * made during that first build, so showCommonDialog must run before it.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;
import cn.com.cyvonex.widget.router.RouterHelper;

import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.HashMap;
import java.util.List;

public class UpgradeDialogUtils {

    /**
     * Built lazily and kept for the life of this instance; showCommonDialog and
     * dismissLoadingDialog both work on it.
     */
    private Dialog loadingDialog;
    /**
     * Assigned only while the dialog is being built.
     */
    private CheckBox mCheckBox;

    public final Dialog showCommonDialog(final Context context, UpgradeBean data) {
        return showCommonDialog(context,data,true);
    }

    /**
     * With isShow false the dialog is built but not shown, so a caller can attach listeners first.
     * Returns null if the dialog has no window.
     */
    public Dialog showCommonDialog(final Context context, final UpgradeBean data,boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.CommonDialogTheme);
            // messageBoxClose drives two things: whether back or outside cancels, and whether
            // button clicks dismiss.
            loadingDialog.setCancelable(data.messageBoxClose);
            View view = View.inflate(context, R.layout.widget_upgrade_dialog, null);

            TextView mLeftBtn = (TextView) view.findViewById(R.id.upgrade_left_btn);
            TextView mRightBtn = (TextView) view.findViewById(R.id.upgrade_right_btn);
            TextView mTitle = (TextView) view.findViewById(R.id.upgrade_title);
            TextView mDesc = (TextView) view.findViewById(R.id.upgrade_desc);
            mCheckBox = (CheckBox) view.findViewById(R.id.ignore_upgrade);

            final List<UpgradeBean.MessageButtonsBean> messageButtons = data.messageButtons;

            // A null or empty list leaves both buttons as the layout defines them, with no click
            // handlers. With more than two entries, only the first two are used.
            if (messageButtons != null) {
                if (messageButtons.size() > 1) {
                    // 有两个按钮
                    final UpgradeBean.MessageButtonsBean leftBean = messageButtons.get(0);
                    mLeftBtn.setText(leftBean.text);
                    mLeftBtn.setOnClickListener(new OnClickAudioListener() {
                        @Override
                        public void click(View v) {
                            // On a forced upgrade (messageBoxClose false) the dialog stays up
                            // after the click while the route is still followed.
                            if (data.messageBoxClose) {
                                dismissLoadingDialog();
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("type",leftBean.text);
                            SensorUtils.sensorsClick("Updatepage_but_viptrack", "更新按钮点击", map);
                            RouterHelper.navigation(leftBean.route, context);
                        }
                    });

                    final UpgradeBean.MessageButtonsBean rightBean = messageButtons.get(1);
                    mRightBtn.setText(rightBean.text);
                    mRightBtn.setOnClickListener(new OnClickAudioListener() {
                        @Override
                        public void click(View v) {
                            if (data.messageBoxClose) {
                                dismissLoadingDialog();
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("type",rightBean.text);
                            SensorUtils.sensorsClick("Updatepage_but_viptrack", "更新按钮点击", map);

                            RouterHelper.navigation(rightBean.route, context);
                        }
                    });
                } else if (messageButtons.size() == 1) {
                    // 只有一个按钮
                    final UpgradeBean.MessageButtonsBean rightBean = messageButtons.get(0);
                    // A lone button goes on the right and the left one is removed from the layout.
                    mLeftBtn.setVisibility(View.GONE);
                    mRightBtn.setText(rightBean.text);
                    mRightBtn.setOnClickListener(new OnClickAudioListener() {
                        @Override
                        public void click(View v) {
                            if (data.messageBoxClose) {
                                dismissLoadingDialog();
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("type",rightBean.text);
                            SensorUtils.sensorsClick("Updatepage_but_viptrack", "更新按钮点击", map);

                            RouterHelper.navigation(rightBean.route, context);
                        }
                    });
                }
            }

            mDesc.setText(data.messageContent);
            mTitle.setText(data.messageTitle);

            // Hidden unless the bean allows opting out; isChecked relies on this visibility.
            mCheckBox.setVisibility(data.messageNoRemind ? View.VISIBLE : View.GONE);

            loadingDialog.setContentView(view);

            Window dialogWindow = loadingDialog.getWindow();
            if (dialogWindow == null) {
                return null;
            }
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width and height come from dimension resources, in pixels.
            lp.width = context.getResources().getDimensionPixelOffset(R.dimen.widget_upgrade_width);
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.widget_upgrade_height);
            dialogWindow.setAttributes(lp);
        }
        if (isShow){
            // The full-screen window setup runs before every show, not only the first.
            DialogFullScreenUtils.setWindow(loadingDialog);
            loadingDialog.show();
        }

        return loadingDialog;
    }

    /**
     * Also true when the box is hidden, so a hidden box counts as checked. Callers must check
     * messageNoRemind first to tell a real opt-out from a hidden box.
     */
    public boolean isChecked(){
        return mCheckBox.isChecked()||mCheckBox.getVisibility()==View.GONE;
    }

    /**
     * Does nothing if the dialog was never built or is not showing.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
