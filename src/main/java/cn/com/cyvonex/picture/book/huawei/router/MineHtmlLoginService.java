/*
 * The request runs on the io scheduler and its answer is handled on the main thread, so the
 * account is stored and the EventBus event is posted there. The subscription's Disposable is not
 * kept, so the request runs to its end even if the screen that triggered the route is gone.
 */
package cn.com.cyvonex.picture.book.huawei.router;

import android.content.Context;

import cn.com.cyvonex.picture.book.huawei.network.DlNetworkUtils;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.studypad.module_hyper.function.UserAbout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Route "/user/getMineHtmlLogin", taken after a page login (ExitHyView(2)): loads the signed-in
 * user's data with the token the page saved, stores the account (current kid from the page's
 * "current_student"), then tells the container the login is done (ExitHyView(4)).
 */
@Route(path = "/user/getMineHtmlLogin")
public class MineHtmlLoginService implements IProvider {

    @Override
    public void init(Context context) {
    }

    /**
     * Router.callAction calls this when the route's query has action=method; type is taken from
     * the query parameter of that name, and is null when it is absent.
     */
    public void method(@Parameter(name = "type") String type) {
        DlNetworkUtils.getNetworkService().getMineInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseModle<MineInfo>>() {
                    @Override
                    public void onSuccess(BaseModle<MineInfo> data) {
                        // A success with no data goes through onFailure, so the user gets the same
                        // retry toast as for a network error.
                        if (data.getData() == null) {
                            onFailure(new Throwable("no user data"), false);
                            return;
                        }
                        // The token is read from preferences at this moment rather than taken from
                        // the response.
                        LoginInfo loginInfo = new LoginInfo(null,
                                SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), UserAbout.TOKEN_KEY, ""));
                        // The stored login carries an empty, non-null cookie list.
                        loginInfo.setSetCookies(new ArrayList<setCookies>());
                        // The current student value defaults to 0 when none is stored.
                        UserHelper.INSTANCE.loginSuccess(loginInfo, data.getData(),
                                SharePreUtil.getIntData(ApplicationHelper.getmAppContext(), UserAbout.CURRENT_STUDENT, 0));
                        // This is posted only after loginSuccess, so anything reacting to
                        // ExitHyView(4) already sees the signed-in account.
                        EventBus.getDefault().post(new ExitHyView(4));
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        // Both network and server errors end here with a long retry toast, and no
                        // retry is made.
                        ToastHelper.showLong("登陆失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
