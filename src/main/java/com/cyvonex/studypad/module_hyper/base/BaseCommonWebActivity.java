/*
 * Hosts a hybrid web page in a WebView and connects it to native features such as permissions,
 * file picking, video and JavaScript events. handleView registers network and phone-state
 * receivers. business then creates the presenter, wires the views, the WebView clients and the
 * video fragment, and loads the decoded url either directly or once audio and phone-state
 * permissions are granted. EventBus events drive most behaviour: several are handed straight to
 * the presenter, while lifecycle, phone-call and mobile-network events flip shared flags that
 * decide when the page is told pageshow or pagehide. A repeating timer, restarted on each page
 * load and on each Heartbeat event, reveals the back button when the page stops sending
 * heartbeats. Load failures swap the page for about:blank and an empty-state view whose retry
 * reloads the url and clears history.
 */
package com.cyvonex.studypad.module_hyper.base;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.com.cyvonex.media.fragment.EmptyMediaFragment;
import cn.com.cyvonex.widget.utils.CommonDialogUtils;
import cn.com.cyvonex.widget.utils.SensorUtils;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.FrescoUtil;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.study.utils.permisson.Action;
import com.cyvonex.study.utils.permisson.VkPermission;
import com.cyvonex.studypad.module_hyper.R;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechActivity;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;
import com.cyvonex.studypad.module_hyper.data.ApplicationCode;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.Heartbeat;
import com.cyvonex.studypad.module_hyper.data.LoadingStop;
import com.cyvonex.studypad.module_hyper.data.NetChangeCode;
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;
import com.cyvonex.studypad.module_hyper.data.PayParams;
import com.cyvonex.studypad.module_hyper.data.PhoneRecode;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.init.KeyBoardListener;
import com.cyvonex.studypad.module_hyper.presenter.CommWebActivityPresenter;
import com.cyvonex.studypad.module_hyper.receive.NetWorkChangHyReceiver;
import com.cyvonex.studypad.module_hyper.receive.PhoneReceiver;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;
import com.cyvonex.studypad.module_hyper.view.HyCommonWebView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Abstract base: the empty protected hooks near the end (pay, logOut, bindAccountSuccess,
 * getCookieSuccess, bindNotLogin) are the points a subclass overrides to react to page events.
 */
public abstract class BaseCommonWebActivity extends BaseActivity implements ComWebActivityView,WebViewDisplay{

    /**
     * 页面加载完成后是否自动隐藏加载框
     * 默认值是1
     */
    public String autoHideLoadingHud  = "1";
    /**
     * String flag whose default is "0"; business puts "0" back if the value is null.
     */
    public String addBackButtonForWebView  = "0";
    public String supportNativeVideo  = "0";
    /**
     * Only the value "1" lets the heartbeat timers reveal the back button; with any other value
     * the button stays hidden when heartbeats stop. business restores a null value to "1".
     */
    public String supportHearBeat = "1";
    public SimpleDraweeView btn_sthybird_back;// 返回按钮
    public SimpleDraweeView view_hy_bg_foreground;//背景加载图
    public FrameLayout fragment_wrapper_video;//容纳视频的fragment的外部容器
    public HyCommonWebView stuhybird_hyperView;//加载的webview
    public String url;//需要加载的URL
    public String sensorsEvent;
    public Boolean isNeedClear = false;//加载完成后是否需要清空历史记录
    /**
     * True when both RECORD_AUDIO and READ_PHONE_STATE were granted at the last onStart that
     * followed a pause; while it holds, onStart does not request permissions again.
     */
    public Boolean isRecode = false;
    /**
     * Set in onPause and never cleared here, so onStart runs its permission check on every start
     * after the first pause.
     */
    public Boolean isPause = false;
    /**
     * False from the start of a call (PhoneRecode code 2) until it ends (code 1), so each
     * transition is acted on once.
     */
    public Boolean isPhoneDone = true;
    /**
     * Whether the page was last told pageshow (true) or pagehide (false); the lifecycle, phone and
     * mobile-alert listeners all test and flip it, so each event goes out once per transition.
     */
    public Boolean isfrontDo = true;
    /**
     * True between onPause and onResume; while it is set, the phone and mobile-alert listeners
     * never send pageshow.
     */
    public Boolean isTryPause = false;
    /**
     * False while the mobile-network alert is open (NetChangeCode code 2), true once it is closed
     * (code 1).
     */
    public Boolean isClaoseAlertMobile = true;
    /**
     * Set when the page failed or no url was given; the back key then finishes the activity.
     */
    public Boolean isError = false;
    /**
     * Set by each Heartbeat event and cleared by every timer tick, so a tick that finds it false
     * means no heartbeat arrived during the last period.
     */
    public Boolean heartbeat = false;
    /**
     * Code of the last PhoneRecode; 1 means no call, and pageshow requires it.
     */
    public int phoneCode = 1;
    /**
     * Code of the last NetChangeCode; 1 means the alert is closed, and pageshow requires it.
     */
    public int alertMobile = 1;
    /**
     * Number of consecutive 5-second ticks without a heartbeat; reset to 0 when one arrives.
     */
    public int heart = 0;
    public String supportEvaluator;
    /**
     * Any non-null value means the page was opened from login: the back button is hidden, the url
     * loads without asking for permissions, and hideProgress dismisses the dialog even during a
     * call.
     */
    public String isFromLogin;
    public NetWorkChangHyReceiver netWorkChangReceiver = null;
    public PhoneReceiver phoneReceiver = null;
    public Dialog mMobileDialog = null;
    public CommWebActivityPresenter presenter = null;
    /**
     * JSON payload of router entries and capability flags; it is parsed and sent to the page
     * through androidSupport/api after every page load.
     */
    public String pz = "{\"result\":{\"androidRouter\": [\"vkstudy://user/signup\",\"vkstudy://setting/root\"],\"capacity\":[{\"supportEvaluator\":true},{\"supportUploadPicture\":false},{\"supportUploadVideo\":false},{\"supportUploadUst\":false},{\"supportVideoPlay\": false},{\"supportAudioPlay\": false},{\"supportSystemUpdate\": false},{\"supportOpenOtherApp\": false},{\"supportPing\": false}]}}";
    /**
     * The single running watchdog timer; onPageFinished and resetHeart dispose it before starting
     * a new one, so only one interval runs at a time.
     */
    public Disposable mDisposable = null;
    /**
     * Built together with data on the first noNetDialog call and reused after that.
     */
    public CommonDialogUtils dialog = null;
    public CommonDialogData data = null;

    /**
     * Video host fragment that initVideo places into fragment_wrapper_video.
     */
    public EmptyMediaFragment mFragment = null;

    /**
     * Registers the two receivers that onDestroy unregisters, so this must run before onDestroy;
     * unregistering a receiver that was never registered throws IllegalArgumentException. Wi-Fi
     * state, network state and connectivity actions go to NetWorkChangHyReceiver, and phone-state
     * actions go to PhoneReceiver.
     */
    @Override
    public void handleView() {
        //启动DebugTools， 使用chrome浏览器，进入面版，进入inspect；
        if (ApplicationHelper.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        netWorkChangReceiver = new NetWorkChangHyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 监听wifi连接状态
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // 监听网络连接状态变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver,filter);

        phoneReceiver = new PhoneReceiver();
        IntentFilter pfilter = new IntentFilter();
        // Phone-state broadcasts are delivered only once READ_PHONE_STATE is granted, which
        // permissio requests.
        pfilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneReceiver,pfilter);
    }


    /**
     * These subscribers run on the main thread and pass the event object unchanged to the
     * presenter, which holds the JavaScript-side handling; they rely on business having already
     * created presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startpc(StartRecode recode) {
        presenter.handleJsMethod(recode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopre(StopRecode recode) {
        presenter.handleJsMethod(recode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateRes res) {
        presenter.handleJsMethod(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(ResetAudio recode) {
        presenter.handleJsMethod(recode);
    }

    /**
     * Ends the loading state when the page asks for it, under the same conditions as hideProgress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadingStop(LoadingStop loadingStop) {
        hideProgress();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(ErrorRecode recode) {
        presenter.handleJsMethod(recode);
    }

    /**
    * 由js调用的心跳防护
    * 在js那边通信后，底层会间隔5秒检测，如果计数达到1次，则为出现问题了
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(Heartbeat h) {
        // Each heartbeat hides the back button, marks the beat and restarts the 5-second interval,
        // so ticks are counted from the latest beat. Trace: beat at 0s; the tick at 5s sees
        // heartbeat true, keeps the button hidden and clears the flag; the tick at 10s sees no
        // beat and heart goes from 0 to 1; the tick at 15s finds heart at 1 and, if
        // supportHearBeat is "1", shows the back button.
        if (h != null) {
            getBackView().setVisibility(View.GONE);
            heart = 0;
            heartbeat = true;
            // Dispose the running timer, whether it is the 10-second page timer or an earlier
            // 5-second one, so the two never run together.
            if (mDisposable != null) {
                if (!mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                mDisposable = null;
            }
            // Both subscribeOn and observeOn target the main thread so the tick handler can change
            // views; the doOnNext stage does nothing.
            mDisposable = Flowable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {

                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(@NonNull Long aLong) throws Exception {
                                    if (!heartbeat) {
                                        if (heart >= 1) {
                                            if (supportHearBeat.equals("1")) {
                                                Vklogger.e("心跳没了");
                                                getBackView().setVisibility(View.VISIBLE);
                                            }
                                        }
                                        heart += 1;
                                    } else {
                                        Vklogger.e("心跳活着");
                                        getBackView().setVisibility(View.GONE);
                                        heart = 0;
                                    }
                                    // Cleared after every tick so the next tick only counts beats
                                    // that arrive in between.
                                    heartbeat = false;
                                }
                            },presenter.getOnError(url)
                    );
        }
    }

    /**
     * Runs when a page finishes loading: clears history if a retry asked for it, starts the
     * 10-second watchdog, hides the loading state when autoHideLoadingHud is "1", and sends the
     * capability payload to the page.
     */
    @Override
    public void onPageFinished() {
        // Clearing here removes the about:blank entry loaded by the error paths, so going back
        // does not land on the blank page; the flag is then reset so later loads keep their
        // history.
        if (isNeedClear) {
            getHyperView().clearHistory();
        }
        isNeedClear = false;
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        // 10-second watchdog: each tick shows the back button when no Heartbeat arrived since the
        // previous tick, and the first Heartbeat event replaces it with the 5-second timer of
        // resetHeart. Example: the page finishes at 0s and no heartbeat ever arrives, so the tick
        // at 10s shows the button.
        mDisposable = Flowable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                if (!heartbeat) {
                                    if (supportHearBeat.equals("1")) {
                                        getBackView().setVisibility(View.VISIBLE);
                                    }
                                }
                                heartbeat = false;
                            }
                        },presenter.getOnError(url)
                );

        if (autoHideLoadingHud.equals("1")) {
            hideProgress();
        }
        // If the payload fails to parse or the call throws, the exception is ignored, so finishing
        // a page load never throws from here.
        try {
            getHyperView().invokeJsMethod("androidSupport", "api", new JSONObject(pz),
                    new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
        }catch (Exception e){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payAbout(PayParams params) {
        // A null payload is ignored; otherwise the pay hook handles it, and that hook is empty
        // here.
        if (params != null){
            pay(params);
        }
    }

    /**
     * Dispatches on the ExitHyView code: 1 finishes, 2 opens the login page, 3, 4, 6 and 7 call
     * the account hooks, 5 hides the navigation bar; any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ExitHyView view) {
        if (view != null) {
            if (view.getCode() == 4) {
                getCookieSuccess();
            }
            if (view.getCode() == 1) {
                finish();
            }
            if (view.getCode() == 3) {
                bindNotLogin();
            }
            if (view.getCode() == 2) {
                // Navigation uses the application context rather than this activity.
                RouterUtil.navigation("/user/getMineHtmlLogin?type=1",ApplicationHelper.getmAppContext());
            }
            if (view.getCode() == 5) {
                hideBottomBar();
            }
            if (view.getCode() == 6) {
                bindAccountSuccess();
            }
            if (view.getCode() == 7) {
                logOut();
            }
        }
    }

    /**
     * Order matters here: presenter must exist before initVideo reads its callback and before any
     * forwarded event arrives, and the views must be found before the WebView is configured.
     */
    @Override
    public void business() {
        showdialog();
        presenter = new CommWebActivityPresenter(this,this);
        //获取视图控件
        btn_sthybird_back = (SimpleDraweeView)findViewById(R.id.btn_sthybird_back);
        view_hy_bg_foreground = (SimpleDraweeView)findViewById(R.id.view_hy_bg_foreground);
        fragment_wrapper_video = (FrameLayout)findViewById(R.id.fragment_wrapper_video);
        stuhybird_hyperView = (HyCommonWebView)findViewById(R.id.stuhybird_hyperView);

        //返回按钮
        FrescoUtil.loadView(FrescoUtil.getUriByRes(R.drawable.sthybird_back),btn_sthybird_back);
        view_hy_bg_foreground.setVisibility(View.VISIBLE);

        //如果是登录界面进入则不需要显示返回按钮
        if (isFromLogin != null){
            btn_sthybird_back.setVisibility(View.GONE);
        }
        // url arrives encoded and is decoded once here; every later load uses the decoded value.
        url = DecodeUtil.decode(url);

        // These fields may have been set to null before this point, so each one gets its default
        // back.
        if (addBackButtonForWebView  == null){
            addBackButtonForWebView  = "0";
        }
        if (autoHideLoadingHud  == null) {
            autoHideLoadingHud = "1";
        }
        if (supportHearBeat == null) {
            supportHearBeat = "1";
        }
        if (supportEvaluator == null) {
            supportEvaluator = "YES";
        }
        stuhybird_hyperView.setting(this,this);
        // Replaces the chrome client to handle file inputs and the page's permission requests.
        stuhybird_hyperView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView that its callback will be answered later. The
            // callback is kept in uploadMessage and answered in onActivityResult under request
            // code 1, or answered with null here when no activity can handle the chooser intent,
            // so the pending request is always closed.
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams fileChooserParams)
            {
                VkPermission.with(BaseCommonWebActivity.this)
                        .permisson(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        uploadMessage = filePathCallback;
                        final Intent intent = fileChooserParams.createIntent();
                        try
                        {
                            startActivityForResult(intent, 1);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            if (uploadMessage != null)
                            {
                                uploadMessage.onReceiveValue(null);
                            }
                            uploadMessage = null;
                            ToastHelper.showLong("选取照片失败");
                        }
                    }
                }).cancelFinish(true).onStart();
                return true;
            }

            // Grants exactly the resources listed in the page's request.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                request.grant(request.getResources()); //请求同意接口权限
            }
        });
        //屏蔽长按事件
        stuhybird_hyperView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        //语音评测
        SpeechActivity.getInstance(this).init();
        //视频播放
        initVideo();
        //解决Android 键盘挡住EditText
        KeyBoardListener.assistActivity(this,stuhybird_hyperView,isFromLogin);
        // Pages opened from login load at once; other pages load only after permissio has obtained
        // the audio and phone-state permissions.
        if (isFromLogin != null){
            loadwy(false);
        }else {
            permissio(false);
        }
    }


    /**
     * The parameter shadows the field. Passing true sets the field so that onPageFinished clears
     * history after this load; passing false leaves the field unchanged. An empty url and a
     * missing network each load about:blank and show an empty-state view with a retry; otherwise
     * the cookie is set and the url is loaded.
     */
    @Override
    public void loadwy(boolean isNeedClear) {
        Log.d("loadwy", "current url: " + url);
        //使用埋点的方式也可以
        HashMap<String,String> hashMap = new HashMap<>();
        // The url is reported before any checks, so empty urls are reported too.
        hashMap.put("url",url);
        SensorUtils.sensorsTrigger("dl_url_load","页面url加载",hashMap);
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showLong("页面出错了啦");
            hideProgress();
            isError = true;
            getBackView().setVisibility(View.VISIBLE);
            // Loading about:blank takes the previous page out from behind the empty-state view.
            getHyperView().loadUrl("about:blank");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry cannot recover an empty url; it only repeats the toast.
                    if (TextUtils.isEmpty(url)) {
                        ToastHelper.showLong("页面出错了啦");
                    } else {
                        // Qualified with the class name because inside the listener a plain name
                        // would refer to the method parameter, not the field.
                        BaseCommonWebActivity.this.isNeedClear = true;
                        getHyperView().setCookie(url);
                        dismissEmpty();
                        isError = false;
                        getHyperView().load(url);
                        clearHistory();
                        showdialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // The network is checked only when url is non-empty, so an empty url shows the
            // loading-failure page even when offline.
            if (!NetWorkUtils.hasNetWorkConection()) {
                ToastHelper.showLong("请检查网络哦～");
                hideProgress();
                getBackView().setVisibility(View.VISIBLE);
                getHyperView().loadUrl("about:blank");
                isError = true;
                showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtils.hasNetWorkConection()) {
                            BaseCommonWebActivity.this.isNeedClear = true;
                            getHyperView().setCookie(url);
                            dismissEmpty();
                            isError = false;
                            getHyperView().load(url);
                            clearHistory();
                            showdialog();
                            view_hy_bg_foreground.setVisibility(View.VISIBLE);
                            getBackView().setVisibility(View.GONE);
                        } else {
                            ToastHelper.showLong("请检查网络哦～");
                        }
                    }
                });
            } else {
                getHyperView().setCookie(url);
                // This only ever sets the field to true; a clear already requested by a retry is
                // kept when false is passed.
                if (isNeedClear) {
                    this.isNeedClear = true;
                }
                getHyperView().load(url);
                clearHistory();
            }
        }
    }

    /**
     * Appends the back button to the list passed in and returns that same list.
     */
    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> list) {
        list.add(btn_sthybird_back);
        return list;
    }

    /**
     * Clears isTryPause before posting ApplicationCode 1, which applicationCode turns into
     * pageshow when the page is hidden, so the phone and alert listeners may show the page again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSystemNavigationBar();
        isTryPause = false;
        EventBus.getDefault().post(new ApplicationCode(1));
    }

    @Override
    public void hideBottomBar() {
        hideSystemNavigationBar();
    }

    /**
     * Focus changes can bring the system bars back, so they are hidden again each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemNavigationBar();
    }

    /**
     * Posts ApplicationCode 2 so the page receives pagehide; isPause stays set so that onStart
     * runs its permission check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        isTryPause = true;
        EventBus.getDefault().post(new ApplicationCode(2));
    }

    /**
     * Keeps the progress dialog up while a call is in progress, unless the page came from login;
     * the background cover view is hidden in every case. If the check or the view access throws,
     * the catch still dismisses both.
     */
    @Override
    public void hideProgress() {
        try {
            if (isFromLogin != null) {
                dismissProgressDialog();
            } else if (DecodeUtil.phoneIsInUse() == false) {
                dismissProgressDialog();
            }
            view_hy_bg_foreground.setVisibility(View.GONE);
        }catch (Exception e){
            dismissProgressDialog();
            view_hy_bg_foreground.setVisibility(View.GONE);
        }
    }



    /**
     * Empty; this code shows loading through showdialog.
     */
    @Override
    public void showProgress(){

    }


    //处理返回的键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the WebView never steps through its own history on this key.
        // The activity finishes when the back button is visible or the page failed, and the page
        // is told backKey/down either way, even while the activity finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getBackView().getVisibility() == View.VISIBLE || isError) {
                finish();
            }
            /**
             * 前端需要监听处理 点击底部返回按钮
             */
            getHyperView().invokeJsMethod("backKey", "down", null, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject jsonObject) {
                }
            });
            return true;
        } else {
            // Every other key keeps its default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 当WebView加载失败时回调这个方法
     */
    @Override
    public void weberror(){
        // isNeedClear is cleared first so the failed page's finish does not clear history; the
        // retry handlers set it again so the reload removes the about:blank entry. Unlike loadwy,
        // these retries reload without setting the cookie or checking the network again.
        isError = true;
        isNeedClear = false;
        getHyperView().loadUrl("about:blank");
        //有网络即是网页错误,否则为没有网络
        if (NetWorkUtils.hasNetWorkConection()){
            getBackView().setVisibility(View.VISIBLE);
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNeedClear = true;
                    getHyperView().load(url);
                    clearHistory();
                    dismissEmpty();
                    showdialog();
                    view_hy_bg_foreground.setVisibility(View.VISIBLE);
                    getBackView().setVisibility(View.GONE);
                    isError = false;
                }
            });
        }else {
            getBackView().setVisibility(View.VISIBLE);
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNeedClear = true;
                    getHyperView().load(url);
                    clearHistory();
                    showdialog();
                    view_hy_bg_foreground.setVisibility(View.VISIBLE);
                    getBackView().setVisibility(View.GONE);
                    dismissEmpty();
                    isError = false;
                }
            });
        }
    }

    //退出界面的时候
    @Override
    protected void onDestroy() {
        // EventBus is unregistered and the timer disposed first, so no late event or tick touches
        // the torn-down views; the WebView is then released and the receivers registered in
        // handleView are removed.
        super.onDestroy();
        EventBus.getDefault().unregister((this));
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (stuhybird_hyperView != null) {
            releaseWebViews();
        }
        unregisterReceiver(netWorkChangReceiver);
        unregisterReceiver(phoneReceiver);
    }

    /**
     * Detaches the WebView from its parent before destroying it; an IllegalArgumentException from
     * either step is ignored.
     */
    void releaseWebViews(){
        if (stuhybird_hyperView != null) {
            try {
                if (stuhybird_hyperView.getParent() != null){
                  ViewGroup parent = (ViewGroup)stuhybird_hyperView.getParent();
                  parent.removeView(stuhybird_hyperView);
                }
                stuhybird_hyperView.destroy();
            }catch (IllegalArgumentException e){

            }
        }

    }

    /**
     * Checks only after the first pause; a result of 0 is PackageManager.PERMISSION_GRANTED.
     * recorde is true only when both permissions are granted and isRecode was already true;
     * otherwise, for pages not opened from login, permissio asks again and reloads the page once
     * granted. Trace: on the first return after a pause with both granted, isRecode is still
     * false, so permissio runs and isRecode becomes true; the next return skips it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isPause == true)
        {

            boolean recorde = false;
            boolean phone = false;
            int recodePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (recodePermission == 0 && phonePermission == 0 && isRecode)
            {
                recorde = true;
            }
            // Permissions are read again so isRecode matches the state at this point.
            recodePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (isFromLogin == null)
            {
                if (recorde == false)
                {
                    permissio(false);
                }
            }
            if (recodePermission == 0 && phonePermission == 0)
            {
                isRecode = true;
            }else {
                isRecode = false;
            }
        }
    }

    /**
     * Requests RECORD_AUDIO and READ_PHONE_STATE. Once they are granted and isResume is false, a
     * call already in progress is announced as PhoneRecode code 2, which phoneListener turns into
     * pagehide, and then the url is loaded. With isResume true, a grant does nothing further.
     */
    public void permissio(final boolean isResume){
        VkPermission.with(this)
                .permisson(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE).onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                if (isResume == false){
                    //获取当前手机是否在使用中
                   boolean isPhone = DecodeUtil.phoneIsInUse();
                    if (isPhone) {
                        EventBus.getDefault().post(new PhoneRecode("来电",2));
                    }
                    loadwy(false);
                }
            }
        }).cancelFinish(true).onStart();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetWorkNotifyCode code) {
        presenter.handleJsMethod(code);
    }

    /**
     * Builds the dialog and its data on the first call, or again if either is null, then shows the
     * dialog on every call; a failure to show it is ignored. Cancel finishes the activity. Retry
     * reloads with history clearing only when a connection exists; otherwise it leaves the dialog
     * open and shows a toast.
     */
    @Override
    public void noNetDialog() {
        if (dialog == null || data ==null){
            dialog = new CommonDialogUtils();
            data = new CommonDialogData();
            data.left = "取消";
            data.right = "重试";
            data.content = "网络连接好像有点问题，是否重新尝试?";
            data.type = CommonDialogData.DialogType.SHOW_TITLE;
            data.title = "Notice";
            data.isBig = false;
            data.canCancel = false;
            data.leftClick = new OnClickAudioListener() {
                @Override
                public void click(View v) {
                    dialog.dismissLoadingDialog();
                    finish();
                }
            };
            data.rightClick = new OnClickAudioListener() {
                @Override
                public void click(View v) {
                    if (NetWorkUtils.hasNetWorkConection()) {
                        dialog.dismissLoadingDialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        showdialog();
                        loadwy(true);
                        dismissEmpty();
                    }else {
                        showToastView("请连接网络哦～");
                    }
                }
            };
        }
        try {
            this.dialog.showCommonDialog(this,data);
        }catch (Exception e) {

        }

    }



  /**
   * Puts a new EmptyMediaFragment with the presenter's callback into the video container.
   * commitAllowingStateLoss lets the commit go through even after the activity state was saved, at
   * the cost of losing it on restore.
   */
  void initVideo()  {
      FragmentManager manager = getSupportFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      mFragment = EmptyMediaFragment.newInstance();
      mFragment.setCallBack(presenter.getCallBack());
      transaction.replace(R.id.fragment_wrapper_video, mFragment);
      transaction.commitAllowingStateLoss();
  }

    /**
     * Code 1 (from onResume) sends pageshow only when the page is hidden, no call is active
     * (phoneCode 1) and the mobile alert is closed (alertMobile 1). Code 2 (from onPause) sends
     * pagehide once and shows the loading dialog. A change is then reported as
     * system/applicationState with state 1 or 2; a repeated code leaves status at -1 and nothing
     * is sent. Example: onPause then onResume with no call gives pagehide and state 2, then
     * pageshow and state 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(ApplicationCode code) {
        if (code != null)
        {
           int status = -1;
            if (code.getCode() == 1)
            {
                if (isfrontDo == false && phoneCode == 1 && alertMobile == 1)
                {
                    JSONObject ob = null;
                   getHyperView().invokeJsMethod("event", "pageshow", ob, null);
                    isfrontDo = true;
                    hideProgress();
                    status = 1;
                }
            }else if (code.getCode() == 2)
            {
                if (isfrontDo == true)
                {
                    isfrontDo = false;
                    JSONObject ob = null;
                    getHyperView().invokeJsMethod("event", "pagehide", ob, null);
                    showdialog();
                    status = 2;
                }
            }

            if (status > 0){
                try {
                    JSONObject ob = new JSONObject("{\"state\":" + status + "}");
                    getHyperView().invokeJsMethod("system", "applicationState", ob, new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
                } catch (Exception e){

                }
            }
        }
    }

    /**
     * phoneCode is stored before the checks, so phoneCode == 1 always holds in the code-1 branch.
     * Code 2 (call started) hides the page once per call. Code 1 (call ended) shows it only if the
     * mobile alert is closed, the activity is not paused and alertMobile is 1. Example: a call
     * during use gives pagehide and state 2; if the activity was paused in the meantime, the end
     * of the call sends nothing and the ApplicationCode 1 from onResume shows the page instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneListener(PhoneRecode code) {
        if (code != null)
        {
            phoneCode = code.getErrorcode();
            int status = -1;
            if (code.getErrorcode() == 1)
            {
                if (isPhoneDone == false)
                {
                    isPhoneDone = true;
                    if (isClaoseAlertMobile && isfrontDo == false && isTryPause == false
                            && phoneCode == 1 && alertMobile == 1)
                    {
                        isfrontDo = true;
                        JSONObject json = null;
                        getHyperView().invokeJsMethod("event", "pageshow", json, null);
                        hideProgress();
                        status = 1 ;
                    }
                }
            }else if (code.getErrorcode() == 2)
            {
                if (isPhoneDone == true)
                {
                    isPhoneDone = false;
                    if (isfrontDo == true)
                    {
                        isfrontDo = false;
                        JSONObject json = null;
                        getHyperView().invokeJsMethod("event", "pagehide", json, null);
                        showdialog();
                        status = 2 ;
                    }
                }
            }

            if (status > 0){
                try {
                    JSONObject ob = new JSONObject("{\"state\":" + status + "}");
                    getHyperView().invokeJsMethod("system", "applicationState", ob, new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
                }catch (Exception e){

                }

            }
        }
    }

    /**
     * Mirrors phoneListener for NetChangeCode. Code 2 marks the mobile-network alert as open and
     * hides the page; code 1 closes it and shows the page only if no call is active, the activity
     * is not paused and phoneCode is 1. isClaoseAlertMobile makes each transition act once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alertmobileListener(NetChangeCode code) {
        if (code != null)
        {
            alertMobile = code.getErrorcode();
            int status = -1;
            if (code.getErrorcode() == 1)
            {
                if (isClaoseAlertMobile == false)
                {
                    isClaoseAlertMobile = true;
                    if (isPhoneDone && isfrontDo == false && isTryPause == false && phoneCode == 1 && alertMobile == 1)
                    {
                        isfrontDo = true;
                        JSONObject json = null;
                        getHyperView().invokeJsMethod("event", "pageshow", json, null);
                        hideProgress();
                        status = 1;
                    }
                }
            }else if (code.getErrorcode() == 2)
            {
                if (isClaoseAlertMobile == true)
                {
                    isClaoseAlertMobile = false;
                    if (isfrontDo == true)
                    {
                        isfrontDo = false;
                        JSONObject json = null;
                        getHyperView().invokeJsMethod("event", "pagehide", json, null);
                        showdialog();
                        status = 2 ;
                    }
                }
            }


            if (status > 0){
                try {
                    JSONObject ob = new JSONObject("{\"state\":" + status + "}");
                    getHyperView().invokeJsMethod("system", "applicationState", ob, new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
                }catch (Exception e){

                }

            }
        }
    }


    /**
     * @param videoObject : js 传过来的 播放视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(VideoParams videoObject) {
        // Overloads error with another event type; EventBus picks the subscriber by parameter
        // type, so the two never receive each other's events.
        presenter.handleJsMethod(videoObject);
    }


    /**
     * While the dialog stored by setMobileDialog is showing, this hides the loading state instead
     * of opening the progress dialog over it; any exception is ignored.
     */
    @Override
    public void showdialog(){
        try {
            if (mMobileDialog != null && mMobileDialog.isShowing()){
                hideProgress();
            }else {
                showProgressDialog();
            }
        }catch (Exception e){
        }
    }


    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public HyCommonWebView getHyperView() {
        return stuhybird_hyperView;
    }

    @Override
    public void setMobileDialog(Dialog dialog) {
        mMobileDialog = dialog;
    }

    @Override
    public void useDismissEmpty() {
        dismissEmpty();
    }

    @Override
    public SimpleDraweeView getBackView() {
        return btn_sthybird_back;
    }

    @Override
    public FrameLayout getFragment_wrapper_video() {
        return fragment_wrapper_video;
    }

    @Override
    public SimpleDraweeView getView_hy_bg_foreground() {
        return view_hy_bg_foreground;
    }

    @Override
    public boolean dialogIsCloseKeydown() {
        return true;
    }

    /**
     * Only request code 1 is handled, and only on Lollipop and later. RESULT_OK hands the Uris
     * that parseResult extracts to the page; RESULT_CANCELED shows a toast and answers null. Any
     * other result code leaves uploadMessage pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (requestCode == 1)
            {
                if (resultCode == RESULT_OK)
                {
                    if (uploadMessage == null)
                    {
                        return;
                    }
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    try
                    {
                        showToastView("取消选择");
                        if (uploadMessage != null)
                        {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }
                    catch (NullPointerException npe)
                    {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Request codes for the camera and crop intents below; the file chooser uses 1 and cropPicture
     * uses 2.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int GALLERY_REQUEST_CODE = 1002;
    private static final int CROP_REQUEST_CODE = 1003;

    /**
     * Output file of the latest cropPhoto request.
     */
    private File cropFile;

    /**
     * Starts the system crop activity on uri with a 4:3 box scaled to 800×600. It writes a JPEG
     * named from the current time in the pattern yyyyMMdd-HHmmss into the external cache directory
     * instead of returning bitmap data.
     */
    private void cropPhoto(Uri uri) {
        String cropName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        cropFile = new File(getApplicationContext().getExternalCacheDir(), cropName);
        Uri cropUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        // 裁剪结果输出的文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }
    /**
     * Crops the first Uri of uris to a 1:1 box of 320×320 under request code 2, so uris must hold
     * at least one element. It asks for both returned data and an output file under getImagePath.
     */
    public void cropPicture(Uri[] uris) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uris[0],"image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",1);  //裁剪框比例
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",320); //输出图片大小
        intent.putExtra("outputY",320);
        intent.putExtra("return-data",true); //不是以Uri的形式返回，而是android.graphics.Bitmap形式返回数据。bitmap很容易发生OOM异常，而且这种方式传递大图片时会出现异常。

        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getImagePath("cj"+System.currentTimeMillis())))); // 输出文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 输出格式

        startActivityForResult(intent,2);
    }
    /**
     * Builds a .jpg path: under the app's internal files directory when external storage is not
     * mounted, otherwise under an msc folder at the external storage root, creating the folder if
     * it is missing. An empty or null fname gives ifd.jpg. Example: fname cj42 with storage
     * mounted gives the external root plus /msc/cj42.jpg.
     */
    public String getImagePath(String fname) { /** 1. 初始化文件路径 **/

        String imagepath = "";
        String dir = "";

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // mounted SD卡是可以读写的 SCARD_ROM mounted_ro 读卡器是可读 removed 无卡
            /** 获取应用内部文件目录 **/
            dir = getFilesDir().getAbsolutePath();

        }
        else
        {

            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/";
        }
        /** 此处设置文件路径 **/
        if (!dir.endsWith("/"))
        {
            // getAbsolutePath gives no trailing slash for the internal directory, so one is added
            // before the file name is appended.
            dir = dir + "/";
        }

        File filepath = new File(dir);

        if (!filepath.exists())
        {
            filepath.mkdirs();
        }
        if (TextUtils.isEmpty(fname))
        {
            imagepath = dir + "ifd.jpg";
        }
        else
        {
            imagepath = dir + fname + ".jpg";
        }
        return imagepath;
    }

    // 申请相机权限后打开相机
    private void doClickTake()
    {
        // The camera opens only after CAMERA is granted.
        VkPermission.with(this)
                .permisson(Manifest.permission.CAMERA
                ).onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                openCamera();
            }
        }).onStart();
    }

    /**
     * 打开系统相机，返回结果用于返回给web
     */
    private void openCamera()
    {
        // resolveActivity returns null when no app can take a photo, and in that case a toast is
        // shown instead. The target file is kept in mCurrentPhotoFile and the result returns under
        // CAMERA_REQUEST_CODE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            String photoName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            mCurrentPhotoFile = new File(getApplicationContext().getExternalCacheDir(), photoName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getShareUri(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
        else
        {
            ToastHelper.showLong("系统相机不可用,请检查后重试");
        }
    }

    private File mCurrentPhotoFile;

    private Uri getShareUri(File target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getPackageName() + ".lessonpath.takephoto", target);
        } else {
            return Uri.fromFile(target);
        }
     }

     /**
      * These hooks are empty here and are called from payAbout and close; subclasses override them
      * to act on the page's requests.
      */
     protected  void pay(PayParams params){

     }

    protected void logOut(){

    }

    protected void bindAccountSuccess(){

    }
    protected void getCookieSuccess(){

    }
    protected void bindNotLogin(){

    }


    public boolean dialogIsOutsideHide(){
     return false;
    }

    public boolean hideNavigationBar(){
        return true;
    }


    /**
     * Callback for the file chooser.
     */
    ValueCallback<Uri[]> uploadMessage = null;

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }
    @Override
    public void error() {

    }

    /**
     * Empty here; loadwy and the retry handlers call it right after each load, so an override runs
     * at that point.
     */
    public void clearHistory() {

    }

    @Override
    public void noNetwork() {

    }

}
