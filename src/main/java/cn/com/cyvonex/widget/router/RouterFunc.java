/*
 * Handlers that RouterHelper calls once it matches a router scheme. They read query parameters
 * from the router URL and then show a dialog, start an APK download, call a widget endpoint, or
 * post an EventBus event. The network handlers run the request on the io scheduler, deliver
 * results on the main thread, bind to the BaseActivity lifecycle and send routers from the
 * response back into RouterHelper.navigation. One router can therefore set off a chain of others.
 */
package cn.com.cyvonex.widget.router;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.http.WidgetNetUtil;
import cn.com.cyvonex.widget.http.bean.ActivityRequestRouterBean;
import cn.com.cyvonex.widget.http.bean.ActivitySignUp;
import cn.com.cyvonex.widget.http.bean.AwardRequestRouterBean;
import cn.com.cyvonex.widget.http.bean.AwardResponseBean;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;
import cn.com.cyvonex.widget.utils.CommonDialogUtils;
import cn.com.cyvonex.widget.utils.DataParseUtils;
import cn.com.cyvonex.widget.utils.TaskDetailDialogUtils;
import cn.com.cyvonex.widget.utils.UpgradeDialogUtils;
import cn.com.cyvonex.widget.utils.VKDialogUtils;
import cn.com.cyvonex.widget.utils.WidgetSensorUtils;
import cn.com.cyvonex.widget.utils.WidgetSharePreUtil;
import cn.com.cyvonex.widget.utils.bean.ChangeCard;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;
import cn.com.cyvonex.widget.utils.bean.RefreshEventBean;
import cn.com.cyvonex.widget.utils.bean.TaskAnimatorEventBean;
import cn.com.cyvonex.widget.utils.bean.TaskDetailBean;
import cn.com.cyvonex.widget.utils.bean.VKDialogBean;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.permisson.VkPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 跳转方具体方法实现
 *
 */
class RouterFunc {
    /**
     * Names of the query parameters upgrade reads for the APK address and the version code.
     */
    private static final String URL = "url";
    private static final String VERSIONCODE = "versioncode";

    /**
     * The router parameter becomes the action of the single "知道了" button on the right; a missing
     * text parameter leaves the content null.
     */
    static void onTrialAlert(String url, Context context){ // 普通dialog
        Uri uri = Uri.parse(url);
        String text = uri.getQueryParameter("text");
        String leftRouter = uri.getQueryParameter("router");

        CommonDialogUtils commonDialogUtils = new CommonDialogUtils();
        CommonDialogData data = new CommonDialogData();
        data.content = text;
        data.type = CommonDialogData.DialogType.SHOW_IMG;
        data.rightRouter = leftRouter;
        data.right = "知道了";

        commonDialogUtils.showCommonDialog(context,data);

    }

    static void onAlert(String url, Context context) { // 通告dialog
        String key = "data";
        // getQueryParameter returns the decoded value, or null when data is absent; Gson then
        // yields null and the method returns without a dialog.
        String value = Uri.parse(url).getQueryParameter(key);
        UpgradeBean upgradeData = null;

        try {
            upgradeData = new Gson().fromJson(value, UpgradeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both malformed JSON, which is caught above, and a missing parameter end here with
        // nothing shown.
        if (null == upgradeData)
            return;

        UpgradeDialogUtils upgradeDialogUtils = new UpgradeDialogUtils();
        // An effectively final copy, so the dismiss lambda can read it.
        UpgradeBean finalUpgradeData = upgradeData;
        upgradeDialogUtils.showCommonDialog(context,upgradeData)
                .setOnDismissListener(dialog -> {
                    // The sign is saved only if the notice allows opting out and the checkbox is
                    // ticked at the moment the dialog closes.
                    if (finalUpgradeData.messageNoRemind && upgradeDialogUtils.isChecked()){
                        Set<String> stored = WidgetSharePreUtil.getSetData(context, "upgradeVersion", null);
                        // a copy: SharedPreferences does not save a set it handed out and got back changed
                        Set<String> versionCodeSet = stored == null ? new HashSet<>() : new HashSet<>(stored);
                        // The value is stored in a set, so saving the same messageSign twice
                        // leaves a single entry.
                        versionCodeSet.add(finalUpgradeData.messageSign);
                        WidgetSharePreUtil.saveSetData(context,"upgradeVersion",versionCodeSet);
                    }
                });
    }

    static void onVkAlert(String url, Context context) { // vk提示dialog
        String key = "data";
        String value = Uri.parse(url).getQueryParameter(key);

        // Any exception from parsing or from showing the dialog is caught and printed, so a bad
        // data value shows nothing.
        try {
            VKDialogBean vkDialogBean = new Gson().fromJson(value, VKDialogBean.class);
            VKDialogUtils vkDialogUtils = new VKDialogUtils();
            vkDialogUtils.showVKDialog(context,vkDialogBean,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    static void upgrade(String url, Context context) {
        // The click is recorded before the permission request, so it counts even when permission
        // is refused.
        WidgetSensorUtils.clickUpgrade();
        // The context must be an Activity; any other context makes this cast throw.
        VkPermission.with((Activity) context)
                .permisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    Uri uri = Uri.parse(url);
                    String apkUrl = uri.getQueryParameter(URL);
                    // For example, versioncode=575001 gives 575001, while a missing or non-numeric
                    // value leaves 0.
                    int versionCode = 0;
                    try {
                        String versionCodeStr = uri.getQueryParameter(VERSIONCODE);
                        if(null != versionCodeStr){
                            versionCode = Integer.parseInt(versionCodeStr);
                        }
                    } catch (Exception e) {
                        // 版本号无法解析时按0处理
                    }

                    // The download starts straight away without a progress dialog, shows a dialog
                    // if it fails, and saves the APK under upgrade/ in the app's external cache
                    // directory.
                    AllenVersionChecker.getInstance()
                            .downloadOnly(UIData.create().setDownloadUrl(apkUrl))
                            .setShowDownloadFailDialog(true)
                            .setShowDownloadingDialog(false)
                            .setForceRedownload(false)
                            .setNewestVersionCode(versionCode)
                            .setDownloadAPKPath(context.getExternalCacheDir() + "/upgrade/")
                            .setDirectDownload(true)
                            .executeMission(context);
                }).onStart();

    }
    @SuppressLint("CheckResult")
    static void onReceiveTaskWard(String url, Context context) {
        // bindToLifecycle below needs a BaseActivity; any other context makes the router a silent
        // no-op.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        // The JSON comes from the param query value; a null result ends the handler without a
        // request.
        AwardRequestRouterBean bean = (AwardRequestRouterBean) DataParseUtils.parseData(url, "param", AwardRequestRouterBean.class);
        if (bean == null) {
            return;
        }
        // The map keys are sent as the endpoint's query parameter names.
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", bean.studentId);
        map.put("type", bean.type);
        map.put("id", bean.id);
        map.put("awardType", bean.awardType);
        map.put("awardPic", bean.awardPic);
        WidgetNetUtil.get().receiveAward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) context).bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<AwardResponseBean>>() {
                    @Override
                    public void onSuccess(BaseModle<AwardResponseBean> baseModle) {
                        AwardResponseBean data = baseModle.getData();
                        if (data != null) {
                            // The routers run in order: router, then extRouter, then each refresh
                            // router. A null or empty one returns false at RouterHelper's empty
                            // check and is skipped.
                            RouterHelper.navigation(data.router,context);
                            RouterHelper.navigation(data.extRouter,context);
                            List<String> awardRefreshRouters = data.awardRefreshRouters;
                            if (awardRefreshRouters != null) {
                                for (String router : awardRefreshRouters) {
                                    RouterHelper.navigation(router ,context);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean b) {
                        // On any failure the user sees only the generic data-error toast; no
                        // router runs.
                        ToastHelper.showShort(context, R.string.base_data_error_tip);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null event is dropped; the three refresh schemes differ only in the number passed to
     * RefreshEventBean.
     */
    public static void refreshHomeData(RefreshEventBean event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The full router string, query included, is posted unparsed for an EventBus subscriber.
     */
    public static void onReceiveTaskWardAnimator(String router) {
        TaskAnimatorEventBean bean = new TaskAnimatorEventBean();
        bean.router = router;
        EventBus.getDefault().post(bean);
    }

    @SuppressLint("CheckResult")
    public static void activitySignUp(String url, Context context) {
        // Same BaseActivity requirement as onReceiveTaskWard.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        ActivityRequestRouterBean bean = (ActivityRequestRouterBean) DataParseUtils.parseData(url, "param", ActivityRequestRouterBean.class);
        if (bean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", bean.studentId);
        map.put("id", bean.id);
        WidgetNetUtil.get().activitySignUp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) context).bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<ActivitySignUp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseModle<ActivitySignUp> baseModle) {
                        ActivitySignUp data = baseModle.getData();
                        if (data != null) {
                            // Unlike the award handler, there is no list of refresh routers here,
                            // only router and extRouter.
                            RouterHelper.navigation(data.router,context);
                            RouterHelper.navigation(data.extRouter,context);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean b) {
                        // Failure shows the same generic toast as the award request.
                        ToastHelper.showShort(context, R.string.base_data_error_tip);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void onTaskDetailAlert(String url, Context context) {
        // The param JSON becomes a TaskDetailBean; when parsing gives null, no dialog appears.
        TaskDetailBean bean = (TaskDetailBean) DataParseUtils.parseData(url, "param", TaskDetailBean.class);
        if (bean == null) {
            return;
        }
        TaskDetailDialogUtils taskDetailDialogUtils = new TaskDetailDialogUtils();
        taskDetailDialogUtils.showCommonDialog(context, bean);
    }

    public static void changeHomeLessonList(String router) {
        if (router != null && router.contains("type=2")) {
            EventBus.getDefault().post(new ChangeCard());
        }
    }
}
