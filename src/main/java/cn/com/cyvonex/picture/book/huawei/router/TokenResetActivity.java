package cn.com.cyvonex.picture.book.huawei.router;

import android.app.Activity;
import android.os.Bundle;

import cn.com.cyvonex.picture.book.huawei.WelcomeActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route "/user/tokenReset", taken when a request is answered 401: the stored login is dropped and
 * the login page opens (WelcomeActivity.relogin). Shows nothing itself.
 */
@Route(path = "/user/tokenReset")
public class TokenResetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeActivity.relogin(this);
        finish();
    }
}
