/*
 * Hosts the H5 web shell for the Huawei build and answers the page's native requests for Huawei ID
 * sign-in, account binding, payment and logout. A payment first signs in to capture openId, then
 * posts a pre-pay request to the app server, passes the returned PrePayBean to HMS pay, verifies
 * the result signature and reports a PayFinishBean to the page's pay module. Login or bind
 * sign-ins look the openId up on the server and reload the web view with a bind-account URL, with
 * or without a token. The openId, url and prePayBean fields are shared state written by these
 * callbacks, and most page changes set url and then call loadwy(false).
 */
package cn.com.cyvonex.picture.book.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.picture.book.huawei.bean.BindStatusInfo;
import cn.com.cyvonex.picture.book.huawei.bean.NotifyBindParam;
import cn.com.cyvonex.picture.book.huawei.bean.PayFinishBean;
import cn.com.cyvonex.picture.book.huawei.bean.PrePayBean;
import cn.com.cyvonex.picture.book.huawei.bean.PrePayParams;
import cn.com.cyvonex.picture.book.huawei.network.DlNetworkUtils;
import cn.com.cyvonex.picture.book.huawei.utils.ConstUtlis;
import cn.com.cyvonex.picture.book.huawei.utils.DLPayEnvValues;
import cn.com.cyvonex.picture.book.huawei.utils.PayUtils;
import cn.com.cyvonex.picture.book.huawei.utils.UpgradeUtils;
import cn.com.cyvonex.picture.book.huawei.utils.UriUtils;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;
import cn.com.cyvonex.widget.utils.CommonDialogUtils;
import cn.com.cyvonex.widget.utils.SensorUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.ui.VKToastUtils;
import com.cyvonex.studypad.module_hyper.base.BaseCommonWebActivity;
import com.cyvonex.studypad.module_hyper.data.OtherLoginCode;
import com.cyvonex.studypad.module_hyper.data.PayParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MainActivity extends BaseCommonWebActivity {
    private static final String TAG = "MainActivity";
    /**
     * View found by R.id.fake_btn in business() and registered in returnOnClickView; a click
     * queries HMS for the order of the last pre-pay.
     */
    private TextView fakeText;
    /**
     * Huawei ID openId from the latest successful sign-in; it stays null until a sign-in succeeds
     * or noiifyBindSuccess reads it from the url.
     */
    private String openId;
    /**
     * Last order from the pre-pay request, stored by localPay before HMS pay starts; while it is
     * null, the fake_btn click does nothing.
     */
    private PrePayBean prePayBean;

    /**
     * Matched case-insensitively against OtherLoginCode.type in onOtherLogin to select Huawei
     * sign-in.
     */
    public static final String HUAWEI_LOGIN = "huawei";

    /**
     * Starts this activity with the page to load in the "url" extra, which business() and
     * onNewIntent read back under the same key.
     */
    public static void goWebViewActivity(Activity act, String url) {
        Intent intent = new Intent(act, MainActivity.class);
        intent.putExtra("url", url);
        act.startActivity(intent);
    }

    /**
     * Replaces url with the extra from the new intent and reloads; an intent without the extra
     * sets url to null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra("url");
        loadwy(false);
    }

    /**
     * The back button closes the activity; fake_btn needs a stored pre-pay to supply the requestId
     * and sign for the order query.
     */
    @Override
    public void clickEvent(@NotNull View view) {
        if (view.getId() == R.id.btn_sthybird_back) {
            finish();
        } else if (view.getId() == R.id.fake_btn) {
            if (prePayBean == null) {
                return;
            }
            getPayDetail(prePayBean.requestId, DLPayEnvValues.getCpId(this), prePayBean.sign, DLPayEnvValues.getPayPubKey(this));
        }
    }

    /**
     * Adds the two views whose clicks clickEvent handles.
     */
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> views) {
        views.add(fakeText);
        views.add(btn_sthybird_back);
        return views;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.sthybird_activity_main;
    }

    /**
     * Order of steps: the start url from the launching intent, then the HMS update check, then the
     * base setup, and only after that the fake_btn lookup.
     */
    @Override
    public void business() {
        url = getIntent().getStringExtra("url");
        Log.d(TAG, "business: " + url);
        checkHWUpgread();
        super.business();
        fakeText = (TextView) findViewById(R.id.fake_btn);
    }

    /**
     * Called by the base class after an account bind succeeds; it forwards to the server
     * notification.
     */
    @Override
    protected void bindAccountSuccess() {
        noiifyBindSuccess();
    }

    /**
     * Sends the openId and the stored Authorization token (empty string when none is saved) as
     * JSON to notifyBind; the outcome is only logged, so the page is never changed by it.
     */
    private void noiifyBindSuccess() {
        String token = SharePreUtil.getStringData(this, "Authorization", "");
        // openId is set by a successful signIn in pay, bindAccount or onOtherLogin; a bind page
        // opened from the splash carries it in its URL instead.
        if (TextUtils.isEmpty(openId) && !TextUtils.isEmpty(url)) {
            openId = Uri.parse(url).getQueryParameter("openId");
        }
        NotifyBindParam param = new NotifyBindParam(openId, token);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        // Runs on the io scheduler, is tied to the activity lifecycle through bindToLifecycle, and
        // delivers results on the main thread.
        DlNetworkUtils.getNetworkService().notifyBind(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseModle<Boolean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onFailure(@NotNull Throwable e, boolean isNetWorkError) {
                        Log.d(TAG, "notifyBind onFailure: ");
                    }

                    @Override
                    public void onSuccess(BaseModle<Boolean> data) {
                        Log.d(TAG, "notifyBind onSuccess: ");

                    }
                });

    }

    /**
     * Page-initiated payment. Sign-in here passes false, while bindAccount and onOtherLogin pass
     * true; it must return code 0 with an account so openId is set before prePay, otherwise the
     * authorization dialog is shown.
     */
    @Override
    protected void pay(final PayParams payParams) {
        SensorUtils.sensorsTrigger("dl_h5_call_pay", "h5呼起本地支付");
        HMSAgent.Hwid.signIn(false, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInHuaweiId) {
                if (retCode == 0 && signInHuaweiId != null) {
                    openId = signInHuaweiId.getOpenId();
                    prePay(payParams);
                } else {
                    bindAccountRemind();
                }
            }
        });

    }
    
    /**
     * Two-button dialog: the authorize button starts bindAccount and the close button only
     * dismisses. Both buttons log the same sensor event, told apart by the "type" value.
     */
    private void bindAccountRemind() {
        final CommonDialogUtils commonDialogUtils = new CommonDialogUtils();
        commonDialogUtils.showCommonDialog(this, ConstUtlis.getBindAcountDialogData(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "授权");
                SensorUtils.sensorsClick("Rightspage_warrantbut_viptrack", "授权页面按钮点击", map);
                bindAccount();
                commonDialogUtils.dismissLoadingDialog();
            }
        }, new OnClickAudioListener() {
            @Override
            public void click(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "关闭");
                SensorUtils.sensorsClick("Rightspage_warrantbut_viptrack", "授权页面按钮点击", map);
                commonDialogUtils.dismissLoadingDialog();
            }
        }));
        SensorUtils.sensorsPageView("Rightspage_warrant_View", "授权弹窗");
    }

    /**
     * Sign-in with true; on success it stores openId and resolves the account through getAccount.
     * A failed sign-in produces no message or event.
     */
    private void bindAccount() {
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInHuaweiId) {
                if (retCode == 0 && signInHuaweiId != null) {
                    SensorUtils.sensorsTrigger("dl_pay_bind_account", "通过支付绑定账号");
                    openId = signInHuaweiId.getOpenId();
                    getAccount(openId);
                }
            }
        });
    }

    /**
     * 支付前调用远程VK服务器，检验产品并交易
     */
    private void prePay(final PayParams payParams) {
        // The APK channel, mapped by PrePayParams.getAppTypeByChannel, is sent together with the
        // product id, the fixed value "1" and the parent and student ids.
        String channel = WalleChannelReader.getChannel(this);
        PrePayParams prePayParams = new PrePayParams(payParams.productId, "1",
                PrePayParams.getAppTypeByChannel(channel), UserHelper.INSTANCE.getParentId(), String.valueOf(UserHelper.INSTANCE.getStudentId()));
        Gson gson = new Gson();
        String json = gson.toJson(prePayParams);

        if (payParams != null) {
            DlNetworkUtils.getNetworkService().prePay(
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseModle<PrePayBean>>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // A failed pre-pay only shows a toast; the page gets no payFinish call.
                        @Override
                        public void onFailure(@NotNull Throwable e, boolean isNetWorkError) {
                            VKToastUtils.toast(MainActivity.this, "获取商品失败");
                            SensorUtils.sensorsTrigger("dl_h5_prePay_failed", "预支付接口失败");
                            Log.d(TAG, "prePay onFailure: ");
                        }

                        // A response without data ends the flow, with no HMS payment and no result
                        // for the page.
                        @Override
                        public void onSuccess(BaseModle<PrePayBean> data) {
                            SensorUtils.sensorsTrigger("dl_h5_prePay_success", "预支付接口成功");
                            if (data != null && data.getData() != null) {
                                PrePayBean prePayBean = data.getData();
                                localPay(prePayBean);
                            }
                        }
                    });
        }
    }

    /**
     * 预支付完成调用华为支付
     */
    private void localPay(final PrePayBean prePayBean) {
        // Stored before the HMS call so that a later fake_btn click can query this same order.
        this.prePayBean = prePayBean;
        HMSAgent.Pay.pay(PayUtils.createPayReq(prePayBean), new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payResultInfo) {
                // orderId stays "" when HMS returns no PayResultInfo, so a result object reaches
                // the page in every branch.
                PayFinishBean payFinishBean = new PayFinishBean();
                String orderId = "";
                if (null != payResultInfo) {
                    orderId = payResultInfo.getOrderID();
                }
                payFinishBean.orderId = orderId;
                // Success needs code 0, a non-null result and a signature that verifies against
                // the pay public key; a code 0 that fails verification is reported as "sign
                // error".
                if (retCode == 0 && null != payResultInfo) {
                    String pay_pub_key = DLPayEnvValues.getPayPubKey(MainActivity.this);
                    boolean ret = PaySignUtil.checkSign(payResultInfo, pay_pub_key);
                    if (ret) {
                        payFinishBean.isSuccess = true;
                        payFinishBean.msg = "success";
                    } else {
                        payFinishBean.isSuccess = false;
                        payFinishBean.msg = "sign error";
                        Log.d(TAG, "sign check failed， orderId: " + payResultInfo.getOrderID());
                    }
                } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                    payFinishBean.isSuccess = false;
                    payFinishBean.msg = "time out or network error";
                    Log.d(TAG, "state or network failed， orderId: ");
                } else {
                    payFinishBean.isSuccess = false;
                    payFinishBean.msg = "other error";
                    Log.d(TAG, "pay: onResult: pay fail=" + retCode);
                }
                // The bean is serialized with fastjson and parsed into a JSONObject for the page's
                // pay.payFinish. An exception is only printed, and the sensor event after the
                // failing call is then skipped.
                try {
                    getHyperView().invokeJsMethod("pay", "payFinish", new JSONObject(JSON.toJSONString(payFinishBean)), null);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("payResult", JSON.toJSONString(payFinishBean));
                    SensorUtils.sensorsTrigger("dl_pay_result", "支付结果", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After a VK login or token refresh, registers the parent and student ids with analytics and
     * opens the home page.
     */
    @Override
    protected void getCookieSuccess() {
        SensorUtils.sensorsTrigger("dl_vk_login_success", "vk登录或者刷新token");
        SensorUtils.registerParentIdAndStrudentId(UserHelper.INSTANCE.getParentId(), UserHelper.INSTANCE.getStudentId().toString());
        goLibraryMain();
    }

    /**
     * Binding while not logged in also lands on the home page.
     */
    @Override
    protected void bindNotLogin() {
        goLibraryMain();
    }

    /**
     * Asks the server whether openId is bound. When it is bound with account info, the token is
     * saved as Authorization and the bind-account URL is loaded with that token and an empty first
     * argument. When it is unbound, or the request fails, the URL is built with the bindSuccess
     * bridge URL and an empty token instead.
     */
    private void getAccount(final String openId) {

        DlNetworkUtils.getNetworkService().getAccountInfo(openId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseModle<BindStatusInfo>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onFailure(@NotNull Throwable e, boolean isNetWorkError) {
                        String newUrl = UriUtils.getBindAccountUrl("vkappbridge://user/bindSuccess?type=huawei", openId, "");
                        url = newUrl;
                        loadwy(false);
                    }

                    @Override
                    public void onSuccess(BaseModle<BindStatusInfo> data) {
                        // A null body or null data leaves the current page loaded.
                        if (data != null && data.getData() != null) {
                            BindStatusInfo statusInfo = data.getData();
                            if (statusInfo.isBinding && statusInfo.accountInfo != null) {
                                SharePreUtil.saveStringData(MainActivity.this, "Authorization", statusInfo.accountInfo.token);
                                SensorUtils.sensorsTrigger("dl_huawei_login_bind_login", "华为登录已绑定已登录");
                                String newUrl = UriUtils.getBindAccountUrl("", openId, statusInfo.accountInfo.token);
                                url = newUrl;
                                loadwy(false);
                            } else {
                                SensorUtils.sensorsTrigger("dl_huawei_login_notbind", "华为登录未绑定");
                                String newUrl = UriUtils.getBindAccountUrl("vkappbridge://user/bindSuccess?type=huawei", openId, "");
                                url = newUrl;
                                loadwy(false);
                                Log.d(TAG, "onSuccess: " + newUrl);
                            }

                        }
                    }
                });
    }


    /**
     * The home URL is UriUtils.H5_DL_HOME_PAGE, which WelcomeActivity overwrites with
     * configInfo.dlHome from the server config.
     */
    private void goLibraryMain() {
        url = UriUtils.H5_DL_HOME_PAGE;
        loadwy(false);
    }

    /**
     * The app's own upgrade check. The dialog is shown only when one is built and the activity is
     * not finishing, and the sensor map records whether messageBoxClose allows closing it.
     */
    private void checkUpgrade() {
        final UpgradeUtils upgradeUtils = new UpgradeUtils(this);
        upgradeUtils.checkUpgrade(new UpgradeUtils.CommonInfoListener() {
            @Override
            public void onInfoResult(UpgradeBean upgradeBean) {
                if (upgradeBean != null) {
                    Dialog dialog = upgradeUtils.getDialog(upgradeBean);
                    if (dialog != null) {
                        if (!MainActivity.this.isFinishing()) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", upgradeBean.messageBoxClose ? "非强制" : "强制");
                            SensorUtils.sensorsPageView("Updatepage_View", "更新弹窗展示", map);
                            dialog.show();
                        }
                    }
                }
            }
        });

    }

    /**
     * EventBus handler on the main thread. Only a "huawei" type, compared ignoring case, starts a
     * sign-in; success continues in getAccount, and failure shows a toast and logs the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherLogin(OtherLoginCode orcode) {
        if (HUAWEI_LOGIN.equalsIgnoreCase(orcode.type)) {
            HMSAgent.Hwid.signIn(true, new SignInHandler() {
                @Override
                public void onResult(int retCode, SignInHuaweiId signInHuaweiId) {
                    if (retCode == 0 && signInHuaweiId != null) {
                        openId = signInHuaweiId.getOpenId();
                        getAccount(openId);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("openId", openId);
                        SensorUtils.sensorsTrigger("dl_huawei_login_success", "点击华为登录获取openId成功", map);
                    } else {
                        VKToastUtils.toast(MainActivity.this, "华为登录失败");
                        SensorUtils.sensorsTrigger("dl_huawei_login_failed", "点击华为登录获取openId失败");
                        Log.d(TAG, "huawei login failed, onResult: " + retCode);
                    }
                }
            });
        }
    }

    /**
     * Starts the HMS update check; any status other than 1 falls back to checkUpgrade.
     */
    public void checkHWUpgread() {
        HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
            @Override
            public void onResult(int statusCode) {
                if (statusCode != 1) {
                    checkUpgrade();
                }
            }
        });
    }

    /**
     * Queries HMS for the order using the pre-pay requestId, the cpId as merchant id and the
     * pre-pay sign, with the current epoch milliseconds as time and key type "1".
     */
    private void getPayDetail(String requestId, String merchantId, String sign, final String pay_pub_key) {
        OrderRequest orderRequest = new OrderRequest();

        orderRequest.setRequestId(requestId);

        orderRequest.setTime(String.valueOf(System.currentTimeMillis()));

        orderRequest.setKeyType("1");

        orderRequest.setMerchantId(merchantId);

        orderRequest.sign = sign;

        HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
            @Override
            public void onResult(int retCode, OrderResult orderResult) {
                // The signature is checked only when a result exists, its return code equals
                // retCode and that code is 0.
                if (null != orderResult) {
                    if (orderResult.getReturnCode() == retCode) {
                        if (retCode == 0) {
                            PaySignUtil.checkSign(orderResult, pay_pub_key);
                        }
                    }
                }
            }
        });
    }

    /**
     * Logout order: analytics event, unregister the ids, clear the local user, remove all WebView
     * cookies, then open the login URL through goWebViewActivity.
     */
    @Override
    protected void logOut() {
        SensorUtils.sensorsTrigger("dl_h5_logout", "H5 user logout");
        SensorHelper.unRegisterParentIdAndStrudentId();
        UserHelper.INSTANCE.loginOut();
        CookieManager.getInstance().removeAllCookie();
        MainActivity.goWebViewActivity(this, UriUtils.getLoginUrl());
    }

}
