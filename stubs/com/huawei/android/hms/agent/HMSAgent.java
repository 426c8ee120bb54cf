package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.pay.OrderResult;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Huawei HMS agent (sign-in, pay, update), a plain local service: an interactive
 * sign-in signs in one local account (an openId generated once per process), a silent sign-in
 * succeeds only after that until {@link #destroy()}, pay always answers unpaid (cancelled), the
 * update check answers that HMS has no update and an order query answers not found. Answers come
 * on the main thread, as from the real service.
 */
public class HMSAgent {
    private static final int OK = 0;
    /** Update check status meaning "HMS has no update for this app". */
    private static final int UPDATE_NONE = 0;
    /** A silent sign-in without a signed-in account. */
    private static final int NOT_SIGNED_IN = 2001;
    /** The payment was not made (cancelled). */
    private static final int PAY_CANCELED = 30000;
    /** No order for the queried request. */
    private static final int ORDER_NOT_FOUND = 30012;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String sOpenId;
    private static boolean sSignedIn;

    public static boolean init(Application application) {
        return true;
    }

    /** Disconnects from the service; the account is signed out. */
    public static void destroy() {
        synchronized (HMSAgent.class) {
            sSignedIn = false;
        }
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(OK);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(UPDATE_NONE);
            }
        });
    }

    public static class Hwid {
        /**
         * forceLogin true signs the local account in (as if the user confirmed); false only
         * reports the account when it is already signed in.
         */
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            final SignInHuaweiId account;
            synchronized (HMSAgent.class) {
                if (forceLogin) {
                    if (sOpenId == null) {
                        sOpenId = UUID.randomUUID().toString().replace("-", "");
                    }
                    sSignedIn = true;
                }
                account = sSignedIn ? new SignInHuaweiId(sOpenId) : null;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(account != null ? OK : NOT_SIGNED_IN, account);
                }
            });
        }
    }

    public static class Pay {
        /** There is no payment here: every request ends unpaid, as cancelled. */
        public static void pay(PayReq payReq, final PayHandler handler) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(PAY_CANCELED, null);
                }
            });
        }

        /** The order queries asked, oldest first. */
        public static final List<OrderRequest> ORDER_QUERIES = new CopyOnWriteArrayList<>();

        /** No payment was ever made, so no order is found. */
        public static void getOrderDetail(OrderRequest request, final GetOrderHandler handler) {
            ORDER_QUERIES.add(request);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(ORDER_NOT_FOUND, new OrderResult(ORDER_NOT_FOUND, null));
                }
            });
        }
    }
}
