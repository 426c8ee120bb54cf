/*
 * Test screen that switches the stored server domain between three environments, opens a typed URL
 * in the web view screen, and logs the user out. handleView binds six views and refills the input
 * from the URL saved under KEY_TEST_URL. returnOnClickView returns five of them as click targets,
 * and clickEvent dispatches on their ids. The environment buttons only write the "network_domin"
 * preference; this screen does not apply the new domain itself.
 */
package cn.com.cyvonex.picture.book.huawei.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.cyvonex.picture.book.huawei.MainActivity;
import cn.com.cyvonex.picture.book.huawei.R;
import cn.com.cyvonex.picture.book.huawei.utils.UriUtils;

import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.SharePreUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TestCardActivity extends BaseActivity implements IView {


    private TextView stageView;
    private TextView preView;
    private TextView onlineView;
    private TextView urlView;
    private EditText urlEditText;
    private TextView logoutView;

    /**
     * Preference key for the last URL opened here; it is written on each go_url click and read
     * back in handleView.
     */
    public static final String KEY_TEST_URL = "test_url";


    @NotNull
    @Override
    public IView getIView() {
        return this;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.activity_test_card;
    }

    @Override
    public void handleView() {
        stageView = findViewById(R.id.stage);
        preView = findViewById(R.id.pre);
        onlineView = findViewById(R.id.online);
        urlView = findViewById(R.id.go_url);
        urlEditText = findViewById(R.id.input);
        logoutView = findViewById(R.id.logout);
        // With the empty default, the field starts blank until a URL has been opened once.
        urlEditText.setText(SharePreUtil.getStringData(this, KEY_TEST_URL, ""));
    }

    /**
     * The input field is left out, so only these five views are returned as click targets.
     */
    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> viewList) {
        viewList.add(stageView);
        viewList.add(preView);
        viewList.add(onlineView);
        viewList.add(urlView);
        viewList.add(logoutView);
        return viewList;
    }

    @Override
    public void clickEvent(@NotNull View view) {
        switch (view.getId()) {
            case R.id.stage: {
                changeTestEnv();
                break;
            }
            case R.id.pre: {
                changePreEnv();
                break;
            }
            case R.id.online: {
                changeOnlineEnv();
                break;
            }
            case R.id.go_url: {
                // The field's text is opened with no validation and then saved, so the next visit
                // to this screen prefills it.
                String url = urlEditText.getText().toString();

                MainActivity.goWebViewActivity(this, url);
                SharePreUtil.saveStringData(this, KEY_TEST_URL, url);
            }
            break;

            case R.id.logout: {
                // Cookies are cleared before logging out and loading the login URL, so the web
                // view opens the login page without the old session's cookies.
                CookieManager.getInstance().removeAllCookie();
                UserHelper.INSTANCE.loginOut();
                MainActivity.goWebViewActivity(this, UriUtils.getLoginUrl());
                break;
            }
        }
    }

    /**
     * All three environment methods overwrite the same "network_domin" key, so the last button
     * tapped wins.
     */
    private void changeOnlineEnv() {
        SharePreUtil.saveStringData(this, "network_domin", "https://edu.learning.example");
    }

    private void changePreEnv() {
        SharePreUtil.saveStringData(this, "network_domin", "https://pre-edu.learning.example");
    }

    private void changeTestEnv() {
        SharePreUtil.saveStringData(this, "network_domin", "http://stage-edu.learning-qa.example");
    }

    /**
     * The IView callbacks below are empty, so this screen shows no loading, error or offline state
     * of its own.
     */
    @Override
    public void business() {

    }

    @Override
    public void error() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noNetwork() {

    }
}
