/*
 * Splash screen that decides which page MainActivity opens first. After a 500 ms delay it fetches
 * the server config and copies the home, login and bind URLs into UriUtils statics, then runs a
 * Huawei ID sign-in. A logged-in user goes to the bind-account URL with the saved token, plus the
 * openId when sign-in supplied one; anyone else is logged out and sent to the login page. The
 * config fetch must finish before judgeLogin, because the URLs it builds come from that config.
 */
package cn.com.cyvonex.picture.book.huawei;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.cyvonex.picture.book.huawei.bean.ConfigInfo;
import cn.com.cyvonex.picture.book.huawei.network.DlNetworkUtils;
import cn.com.cyvonex.picture.book.huawei.utils.UriUtils;
import cn.com.cyvonex.widget.utils.SensorUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.ui.VKToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class WelcomeActivity extends BaseActivity {

    /**
     * Created on the main thread, so the delayed runnable runs there; onDestroy removes it.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getUrlConfig();

        }
    };


    @Override
    public void business() {
        SensorUtils.sensorsPageView("Startuppage_View", "启动页展示");
        // The config fetch is delayed 500 ms while HMS connect starts at once; the connect result
        // is ignored.
        handler.postDelayed(runnable, 500);
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
            }
        });
    }

    /**
     * A failure shows a toast and finishes the splash without starting MainActivity; this request
     * is not tied to the activity lifecycle.
     */
    private void getUrlConfig() {
        DlNetworkUtils.getNetworkService().getConfigInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseModle<ConfigInfo>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onFailure(@NotNull Throwable e, boolean isNetWorkError) {
                        Log.d("WelcomeActivity", "onFailure: " + (e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : ""));
                        VKToastUtils.toast(WelcomeActivity.this, "请求失败，请检查网络");
                        WelcomeActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(BaseModle<ConfigInfo> data) {
                        // A response without data does nothing further, so the splash stays open.
                        if (data != null && data.getData() != null) {
                            Log.d("WelcomeActivity", "onSuccess: ");
                            ConfigInfo configInfo = data.getData();
                            UriUtils.H5_DL_HOME_PAGE = configInfo.dlHome;
                            UriUtils.H5_LOGIN = configInfo.accountLogin;
                            UriUtils.H5_BIND_ACCOUNT = configInfo.accountBind;
                            judgeLogin();
                        }
                    }
                });

    }

    /**
     * A successful sign-in with a non-empty openId while logged in opens the bind URL with openId
     * and token. A failed sign-in while logged in passes an empty openId, which noiifyBindSuccess
     * later tries to read from the URL. Not being logged in leads to relogin in both cases.
     */
    private void judgeLogin() {
        HMSAgent.Hwid.signIn(false, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInHuaweiId) {
                // Read before the branch; it is "" when no token has been saved.
                String token = SharePreUtil.getStringData(WelcomeActivity.this, "Authorization", "");
                if (retCode == 0 && signInHuaweiId != null) {
                    String openId = signInHuaweiId.getOpenId();
                    if (UserHelper.INSTANCE.isLogin() && !TextUtils.isEmpty(openId)) {
                        String newUrl = UriUtils.getBindAccountUrl("", openId, token);
                        MainActivity.goWebViewActivity(WelcomeActivity.this, newUrl);
                    } else {
                        relogin(WelcomeActivity.this);
                    }
                } else {
                    if (UserHelper.INSTANCE.isLogin()) {
                        String newUrl = UriUtils.getBindAccountUrl("", "", token);
                        MainActivity.goWebViewActivity(WelcomeActivity.this, newUrl);
                    } else {
                        relogin(WelcomeActivity.this);
                    }
                }
                // The splash closes after every branch, so it is not left behind the opened page.
                WelcomeActivity.this.finish();
            }
        });

    }

    /**
     * Clears the local user before opening the login page, so that page starts from a logged-out
     * state.
     */
    public static void relogin(Activity context) {
        UserHelper.INSTANCE.loginOut();
        MainActivity.goWebViewActivity(context, UriUtils.getLoginUrl());
    }


    /**
     * Shows the debug notification, then closes the splash at once when it is not the root of its
     * task.
     */
    @Override
    public void handleView() {
        UriUtils.showDebugNotification(this);
        if (!isTaskRoot()) {
            finish();
        }
    }

    @NotNull
    @Override
    public IView getIView() {
        return null;
    }

    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> views) {
        return views;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.activity_main_welcome;
    }


    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
