/*
 * Drives in-app routes through RouterUtil.navigation from a test screen activity and checks what
 * they do. This covers toasts for unknown paths, dialogs built from JSON query parameters,
 * EventBus events fired by dialog buttons, an APK download after a storage grant, saved no-remind
 * choices, and backend calls answered by a shared stub. setUp resets the widget preference store,
 * points the app at the stub's base URL, initialises Fresco and the router, and registers the test
 * on EventBus so its subscribers collect event tags in order. Backend-driven routes finish
 * asynchronously, so tests poll while idling the looper.
 */
package cn.com.cyvonex.widget.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;
import cn.com.cyvonex.widget.utils.UpgradeUtils;
import cn.com.cyvonex.widget.utils.WidgetSharePreUtil;
import cn.com.cyvonex.widget.utils.bean.ChangeCard;
import cn.com.cyvonex.widget.utils.bean.RefreshEventBean;

import com.cyvonex.android.router.Router;
import com.cyvonex.study.AccountStoreTest;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvonex.study.baseelement.BaseScreenTest;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.SharePreUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackend;

/** B5 and D3: native routes from a page (an Activity), their dialogs, and the backend routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutesTest {
    /**
     * Started lazily by the first setUp and shared by every test, so its recorded awards, sign-ups
     * and messages are shared too.
     */
    private static final StubBackend backend = new StubBackend();
    /**
     * Base URL of the stub; null until the first setUp starts it.
     */
    private static String base;
    /**
     * Event tags in arrival order; tests compare its toString, for example [refresh1, refresh0].
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;
    private BaseScreenTest.Screen page;

    @Subscribe
    public void onRefresh(RefreshEventBean event) {
        // Tags each refresh with its type, so an event of type 3 records refresh3.
        events.add("refresh" + event.type);
    }

    @Subscribe
    public void onChangeCard(ChangeCard event) {
        events.add("changeCard");
    }

    @Before
    public void setUp() throws Exception {
        if (base == null) {
            base = backend.start();
        }
        app = RuntimeEnvironment.getApplication();
        // the store keeps the preferences of the first application it saw: give it this test's
        Field sp = WidgetSharePreUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        ApplicationHelper.setmAppContext(app);
        ApplicationHelper.setDebug(true);
        // Debug mode plus this stored environment URL send the app's network calls to the stub
        // backend.
        SharePreUtil.saveStringData(app, "evn", base);
        Fresco.initialize(app);
        // Registers the vkstudy scheme, which every route in these tests uses.
        Router.init(app, "vkstudy");
        // A fresh screen per test gives routes an activity on which to show dialogs and host
        // fragments.
        page = Robolectric.buildActivity(BaseScreenTest.Screen.class).setup().get();
        // tearDown unregisters this instance, so a finished test's instance stops receiving
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds path?key=value with the JSON URL-encoded; for example, key data with {a:1} appends
     * ?data=%7Ba%3A1%7D.
     */
    private static String route(String path, String key, String json) {
        return path + "?" + key + "=" + Uri.encode(json);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted to the main thread before the assertions look.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 300 times at 10 ms each (about 3 s), idling the looper every time, until count
     * events have arrived or any toast has appeared. On timeout it returns silently and the
     * caller's assertions report the failure.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void unknownRouteToasts() {
        // An unregistered path produces the not-open toast rather than an exception.
        RouterUtil.navigation("vkstudy://nowhere/page", page);
        ShadowLooper.idleMainLooper();
        assertEquals("此功能暂未开放哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeAsksForStorageThenDownloadsTheApk() throws Exception {
        MockWebServer apkHost = new MockWebServer();
        apkHost.enqueue(new MockResponse().setBody("APK-4.4.0"));
        apkHost.start();
        String apkUrl = apkHost.url("/app/pad-4.4.0.apk").toString();
        RouterUtil.navigation("vkstudy://common/upgrade?url=" + Uri.encode(apkUrl) + "&versioncode=440", page);
        ShadowLooper.idleMainLooper();
        // No request has been made yet, because the download waits for the storage permission.
        assertEquals(0, apkHost.getRequestCount());
        // the user allows storage: the system answers the permission fragment
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission request sits in a fragment tagged VkPermission on the page; the test
        // delivers the granted result to it directly.
        Fragment asking = page.getFragmentManager().findFragmentByTag("VkPermission");
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // takeRequest blocks for up to five seconds waiting for the download request.
        assertEquals("/app/pad-4.4.0.apk", apkHost.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getPath());
        // The file name joins the package name and the versioncode query value, for example
        // <package>_440.apk in the external cache's upgrade folder.
        File apk = new File(page.getExternalCacheDir(), "upgrade/" + page.getPackageName() + "_440.apk");
        // The file appears only once the body has been written, so this polls for up to about 3 s.
        for (int i = 0; i < 300 && !apk.isFile(); i++) {
            Thread.sleep(10);
        }
        assertEquals("APK-4.4.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        apkHost.shutdown();
    }

    @Test
    public void vkAlertShowsItsDataAndItsButtonRoutes() {
        // The JSON uses unquoted keys and single quotes, and the route still parses it.
        RouterUtil.navigation(route("vkstudy://common/vkalert", "data", "{type:2,title:'提示',content:'内容',"
                + "buttons:[{title:'取消',router:'vkstudy://common/alertCancel'},"
                + "{title:'刷新',router:'vkstudy://ironman/jarvisTaskRefresh',status:1}]}"), page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", text(dialog, R.id.dialog_title));
        assertEquals("内容", text(dialog, R.id.dialog_common_desc));
        // The second button's title lands on the right button.
        assertEquals("刷新", text(dialog, R.id.dialog_right_btn));
        click(dialog, R.id.dialog_right_btn);
        assertFalse(dialog.isShowing());
        // Its router ran, and the jarvisTaskRefresh route posted a type 1 refresh.
        assertEquals("[refresh1]", events.toString());
    }

    @Test
    public void trailAlertShowsTheSmileAndRoutesOnKnowIt() {
        // Each query value is encoded on its own, so the nested router keeps its ?type=2 intact
        // inside the outer query.
        RouterUtil.navigation("vkstudy://common/trailAlert?text=" + Uri.encode("暂不能上课")
                + "&router=" + Uri.encode("vkstudy://ironman/selectTab?type=2"), page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("暂不能上课", text(dialog, R.id.dialog_common_desc));
        // This alert shows the image and only the right button, whose label is fixed rather than
        // taken from the route.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_common_img).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_btn).getVisibility());
        assertEquals("知道了", text(dialog, R.id.dialog_right_btn));
        click(dialog, R.id.dialog_right_btn);
        assertFalse(dialog.isShowing());
        // The selectTab router produced a card-change event.
        assertEquals("[changeCard]", events.toString());
    }

    @Test
    public void taskAlertShowsTheTaskAndItsButtonRoutes() {
        RouterUtil.navigation(route("vkstudy://ironman/jarvisTaskAlert", "param", "{name:'读绘本',detail:'读三本',"
                + "progressText:'1/3',progressRate:'0.35',awardNumber:'5',detailDateTime:'12-17',"
                + "button:{buttonText:'领取',buttonEnum:'RECEIVE_AWARD',buttonRouter:'vkstudy://captain/refreshHomeData'}}"), page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("读绘本", text(dialog, R.id.dialog_title));
        assertEquals("5", text(dialog, R.id.dialog_award_num));
        // progressRate 0.35 becomes progress 35, the rate times 100.
        assertEquals(35, ((android.widget.ProgressBar) dialog.findViewById(R.id.dialog_progress_bar)).getProgress());
        // The left button runs the task's buttonRouter, and refreshHomeData posts a type 0
        // refresh.
        click(dialog, R.id.dialog_left_btn);
        assertFalse(dialog.isShowing());
        assertEquals("[refresh0]", events.toString());
    }

    @Test
    public void upgradeNoRemindIsSavedForEachPrompt() throws Exception {
        // Two prompts with different signs; each no-remind choice must be stored under its own
        // sign without overwriting the other.
        for (String sign : new String[]{"4.3.9", "4.4.0"}) {
            RouterUtil.navigation(route("vkstudy://common/alert", "data", "{messageTitle:'更新',messageContent:'新版本',"
                    + "messageNoRemind:true,messageBoxClose:true,messageSign:'" + sign + "',messageButtons:["
                    + "{text:'取消',route:'vkstudy://common/alertCancel'},{text:'更新',route:'vkstudy://ironman/refreshStudentInfoData'}]}"), page);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本", text(dialog, R.id.upgrade_desc));
            ((CheckBox) dialog.findViewById(R.id.ignore_upgrade)).setChecked(true);
            // The update button dismisses the dialog and runs refreshStudentInfoData, which posts
            // refresh3, once per prompt.
            click(dialog, R.id.upgrade_right_btn);
            assertFalse(dialog.isShowing());
        }
        assertEquals("[refresh3, refresh3]", events.toString());
        // what a restart reads: the preferences file
        File file = new File(app.getDataDir(), "shared_prefs/widget_sharepre.xml");
        String saved = "";
        // The preference file may be written later, so it is reread for up to about 2 s until the
        // later sign shows up.
        for (int i = 0; i < 200 && !saved.contains("4.4.0"); i++) {
            Thread.sleep(10);
            saved = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        // Passing saved as the message prints the file contents if the check fails.
        assertTrue(saved, saved.contains("4.3.9") && saved.contains("4.4.0"));
    }

    @Test
    public void awardIsClaimedOnceThenItsRoutersRunAndASecondClaimToasts() throws Exception {
        // The same claim route is sent twice to check how a repeated award id is handled.
        String claim = route("vkstudy://ironman/receiveTaskReward", "param", "{studentId:7,type:'daily',id:11,awardType:'star',awardPic:'p.png'}");
        RouterUtil.navigation(claim, page);
        awaitEvents(3);
        // A successful claim runs its routers in order, giving refreshes of types 1, 0 and 3.
        assertEquals("[refresh1, refresh0, refresh3]", events.toString());
        // The stub recorded the claimed id 11 as text.
        assertEquals("11", backend.widget.awards.get(0).get("id"));
        RouterUtil.navigation(claim, page);
        awaitEvents(4);
        // The second claim fails, and the route shows the generic data-error tip.
        assertEquals(app.getString(R.string.base_data_error_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpCallsTheBackendThenItsRouters() throws Exception {
        // After the backend accepts the sign-up, refreshes of types 1 and then 0 follow.
        RouterUtil.navigation(route("vkstudy://ironman/activitySignUp", "param", "{studentId:7,id:21}"), page);
        awaitEvents(2);
        assertEquals("[refresh1, refresh0]", events.toString());
        assertEquals("21", backend.widget.signUps.get(0).get("id"));
    }

    @Test
    public void remindMessageFromTheBackendIsPromptedUntilNoRemindIsTicked() throws Exception {
        // Resets the account store, then logs in a parent with one kid, id 5, so the message check
        // runs for a logged-in user.
        AccountStoreTest.restart();
        Kids kid = new Kids();
        kid.setSetCookies(new KidsCookies(null, "plan=5"));
        kid.setKid(new KidsSingle(5L));
        MineInfo mine = new MineInfo();
        mine.setParent(new Parent(77L));
        mine.setKids(Collections.singletonList(kid));
        kid.setReSetCookies(Collections.singletonList(new ReSetCookies(null, null, "kid=5")));
        LoginInfo login = new LoginInfo(null, "token");
        login.setSetCookies(Collections.singletonList(new setCookies(null, null, "sid=1")));
        assertTrue(UserHelper.INSTANCE.loginSuccess(login, mine, 0));
        // The stub answers the home position with this message; its messageSign 5.0 is what a
        // ticked no-remind is recorded against.
        backend.widget.messages.put("home", Collections.singletonList(new Gson().fromJson("{messageSign:'5.0',"
                + "messageBoxClose:true,messageNoRemind:true,messageTitle:'更新',messageButtons:[{text:'好',route:''}]}", JsonObject.class)));
        UpgradeBean[] got = new UpgradeBean[1];
        // checkUpgrade reports through the callback later, so the loop polls for up to about 3 s
        // while idling the looper.
        new UpgradeUtils(page).checkUpgrade(bean -> got[0] = bean);
        for (int i = 0; i < 300 && got[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        UpgradeUtils utils = new UpgradeUtils(page);
        // getDialog builds a dialog for the message, and returns null once that message has been
        // marked no-remind, as the last assertion checks.
        Dialog dialog = utils.getDialog(got[0]);
        dialog.show();
        assertEquals("更新", text(dialog, R.id.upgrade_title));
        ((CheckBox) dialog.findViewById(R.id.ignore_upgrade)).setChecked(true);
        // Dismissing with the box ticked is enough to record no-remind; no button is clicked.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // The same bean now yields no dialog.
        assertNull(utils.getDialog(got[0]));
    }
}
