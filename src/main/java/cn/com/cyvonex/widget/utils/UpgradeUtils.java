/*
 * Asks the widget network API about upgrades for the current kid and turns the answer into upgrade
 * dialogs hosted by a BaseActivity. checkUpgrade(listener) sends messageId "home" and passes the
 * first result, or null, to the listener. checkUpgrade() runs the settings version check only when
 * fromSetting is set; it shows a progress dialog and then either a closable upgrade dialog or an
 * error toast. getDialog builds an unshown dialog, unless the user already opted out of this
 * messageSign. Its dismiss listener records such an opt-out in shared preferences. Requests are
 * bound to the activity lifecycle.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.http.WidgetNetUtil;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpgradeUtils {

    /**
     * Preference key for the set of messageSign values the user asked not to be reminded about
     * again.
     */
    public static final String UPGRADE_VERSION = "upgradeVersion";
    private boolean mFromSetting;
    private BaseActivity mActivity;
    /**
     * The listener made by the last getDialog call; null before any call.
     */
    private DialogInterface.OnDismissListener mDissmissListener;

    public UpgradeUtils(BaseActivity activity) {
        mActivity = activity;
    }

    public void setFromSetting(boolean fromSetting){
        mFromSetting = fromSetting;
    }

    /**
     * Does nothing unless setFromSetting(true) was called first.
     */
    public void checkUpgrade(){
        if (mFromSetting){
            checkUpgradeOnSetting();
        }

    }
    public void checkUpgrade(CommonInfoListener listener){
        HashMap<String, Object> map = new HashMap<>();
        Kids current = UserHelper.INSTANCE.getCurrentKid();
        // With no current kid the request is skipped and the listener is never called.
        if(current == null) return;
        map.put("studentId", current.getKid().getId().toString());
        map.put("messageId", "home");
        // Runs on the IO thread and delivers on the main thread. It is tied to the activity
        // lifecycle through bindToLifecycle.
        WidgetNetUtil.get().getUpgradeInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<List<UpgradeBean>>>() {
                    @Override
                    public void onSuccess(BaseModle<List<UpgradeBean>> modle) {
                        // Only the first element is used. An empty list, a null list or a null
                        // first element gives the listener null, and so does a failure.
                        if (modle.getData() != null && modle.getData().size() > 0 && modle.getData().get(0) != null) {
                            if (listener != null){
                                listener.onInfoResult(modle.getData().get(0));
                            }
                        } else {
                            if (listener!=null){
                                listener.onInfoResult(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetError) {
                        if (listener !=null){
                            listener.onInfoResult(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void checkUpgradeOnSetting() {

        HashMap<String, Object> map = new HashMap<>();
        Kids current = UserHelper.INSTANCE.getCurrentKid();
        if(current == null) return;
        map.put("studentId", current.getKid().getId().toString());

        WidgetNetUtil.get().checkVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<List<UpgradeBean>>>() {
                    @Override
                    public void onSuccess(BaseModle<List<UpgradeBean>> modle) {
                        if (modle.getData() != null && modle.getData().size() > 0 && modle.getData().get(0) != null) {
                            onGetSettingInfo(modle.getData().get(0));
                        } else {
                            // A successful call with no usable data is shown to the user as the
                            // same error as a failure.
                            ToastHelper.showShort(mActivity, R.string.base_data_error_tip);
                        }
                        mActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetError) {
                        ToastHelper.showShort(mActivity, R.string.base_data_error_tip);
                        mActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog appears at subscription. Both the success and
                        // failure paths close it.
                        mActivity.showProgressDialog();
                    }
                });
    }

    /**
     * Forces a closable dialog with no checkbox, so a manual check from settings never records an
     * opt-out. The dialog is shown right away.
     */
    private void onGetSettingInfo(final UpgradeBean bean) {
        final UpgradeDialogUtils utils = new UpgradeDialogUtils();
        bean.messageNoRemind = false;
        bean.messageBoxClose = true;
        utils.showCommonDialog(mActivity, bean);
    }

    /**
     * Returns null when the dialog is closable and the user already opted out. Forced dialogs skip
     * that check and are always returned. The returned dialog is not shown yet, so the caller must
     * show it.
     */
    public Dialog getDialog(final UpgradeBean bean) {
        final UpgradeUtils outer = this;
        if (bean.messageBoxClose) {
            // 不强制
            Set<String> setData = WidgetSharePreUtil.getSetData(mActivity, UPGRADE_VERSION, null);
            // Example: stored set {"a"}, messageSign "a" and messageBoxClose true give null. An
            // empty messageSign never matches.
            if (setData != null && !TextUtils.isEmpty(bean.messageSign) && setData.contains(bean.messageSign)) {
                // 已经不提醒
                return null;
            }
        }
        final UpgradeDialogUtils utils = new UpgradeDialogUtils();
        // Built unshown so the dismiss listener is attached before the user can close it.
        final Dialog dialog = utils.showCommonDialog(mActivity, bean,false);

        // Runs on every dismissal, but stores the sign only when the checkbox was offered and
        // ticked.
        mDissmissListener = dialogInterface -> {
            if (bean.messageNoRemind) {
                // isChecked is also true for a hidden box, which is why messageNoRemind is tested
                // first.
                if (utils.isChecked()) {
                    // 在不提醒时,勾选了
                    Set<String> stored = WidgetSharePreUtil.getSetData(outer.mActivity, UPGRADE_VERSION, null);
                    // a copy: SharedPreferences does not save a set it handed out and got back changed
                    Set<String> setData1 = stored == null ? new HashSet<>() : new HashSet<>(stored);
                    // The next getDialog call for this sign returns null, as long as that dialog
                    // is closable.
                    setData1.add(bean.messageSign);
                    WidgetSharePreUtil.saveSetData(outer.mActivity, UPGRADE_VERSION, setData1);
                }
            }
        };
        dialog.setOnDismissListener(mDissmissListener);
        return dialog;
    }

    public DialogInterface.OnDismissListener getDismissListener(){
        return mDissmissListener;
    }

    public interface CommonInfoListener {
        void onInfoResult(UpgradeBean bean);
    }

}
