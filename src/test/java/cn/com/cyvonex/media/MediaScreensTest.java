/*
 * Robolectric tests for the media screens, run against a local StubBackend. Before each test the
 * backend's address is saved as the "evn" preference and a fake login is recorded. The login has
 * parent 77 and one kid, 5, with cookies. Each test opens a screen, checks the player's URL, state
 * or log, and then polls until the backend has recorded the video as seen for kid 5. After each
 * test, debug mode is turned off and the backend stopped.
 */
package cn.com.cyvonex.media;

import static cn.com.cyvonex.media.MediaKit.idle;
import static cn.com.cyvonex.media.MediaKit.media;
import static cn.com.cyvonex.media.MediaKit.waitFor;
import static cn.com.cyvonex.media.MediaKit.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.com.cyvonex.media.bean.VideoData;
import cn.com.cyvonex.media.fragment.CyvoNexMediaFragment;
import cn.com.cyvonex.media.player.BaseVKPlayer;
import cn.com.cyvonex.media.ui.FullScreenPlayerActivity;
import cn.com.cyvonex.media.ui.SplashPlayerActivity;

import com.cyvonex.android.router.Router;
import com.cyvonex.study.AccountStoreTest;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackend;

/** The media screens: full screen (C1), embedded video (C2) and the player console (C6). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScreensTest {

    /**
     * The same URL is registered with media() in start(), so every screen that plays it gets a
     * 5000 ms file.
     */
    static final String LINK = "https://media.test/lesson.mp4";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new backend is created for each test. start() launches it and stop() shuts it down.
     */
    final StubBackend backend = new StubBackend();

    @Before
    public void start() throws Exception {
        // Wifi is set up first, so that no mobile-data prompt holds back playback.
        wifi(true);
        media(LINK, 5000);
        Router.init(app, "vkstudy");
        ApplicationHelper.setDebug(true);
        // The app's requests go to the address that the backend returns here.
        SharePreUtil.saveStringData(app, "evn", backend.start());
        AccountStoreTest.restart();
        Kids kid = new Kids();
        // Kid id 5 is the key that the seen("5") checks look up.
        kid.setSetCookies(new KidsCookies(null, "plan=5"));
        kid.setKid(new KidsSingle(5L));
        kid.setReSetCookies(new ArrayList<>());
        MineInfo mine = new MineInfo();
        mine.setParent(new Parent(77L));
        mine.setKids(Collections.singletonList(kid));
        LoginInfo login = new LoginInfo(null, "token");
        login.setSetCookies(Collections.singletonList(new setCookies(null, null, "sid=1")));
        // Records the signed-in account that the player screens use when they report progress.
        UserHelper.INSTANCE.loginSuccess(login, mine, 0);
    }

    @After
    public void stop() throws Exception {
        // Turned off again so that debug mode does not carry into the next test.
        ApplicationHelper.setDebug(false);
        backend.stop();
    }

    @Test
    public void routedFullScreenPlaysItsLinkAndReportsSeen() throws Exception {
        // The screen reads the link, type, video id and title from these extras. The title appears
        // in the player's title view.
        Intent intent = new Intent(app, FullScreenPlayerActivity.class).putExtra("link", LINK)
                .putExtra("type", 1).putExtra("videoId", 7L).putExtra("title", "Lesson");
        FullScreenPlayerActivity screen = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, such as starting the player.
        idle(0);
        BaseVKPlayer player = screen.findViewById(R.id.video_player);
        assertEquals(LINK, player.getUrl());
        assertEquals(2, player.getCurrentState());
        assertEquals("Lesson", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // Polls because the report goes through a real HTTP request, which can arrive after the
        // looper has gone idle.
        waitFor(() -> backend.media.seen("5").contains("7"));
    }

    @Test
    public void embeddedVideoPlaysAndReportsSeen() throws Exception {
        SplashPlayerActivity host = Robolectric.setupActivity(SplashPlayerActivity.class);
        VideoData data = new VideoData();
        data.url = LINK;
        data.videoId = "v9";
        CyvoNexMediaFragment fragment = CyvoNexMediaFragment.newInstance(data);
        // commitNow attaches the fragment at once, so getView() is not null on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        BaseVKPlayer player = fragment.getView().findViewById(R.id.cyvonex_player);
        assertEquals(2, player.getCurrentState());
        // The embedded fragment reports under its own videoId, "v9", for the same kid 5.
        waitFor(() -> backend.media.seen("5").contains("v9"));
    }

    @Test
    public void consoleButtonsDriveThePlayerAndLogEachCall() throws Exception {
        media("https://video.example/class/vft/c431b45c448e4d15bfc536334d2a34f9.mp4", 5000);
        SplashPlayerActivity console = Robolectric.setupActivity(SplashPlayerActivity.class);
        idle(0);
        // The console's handlers are meant for clicks and take a View. Passing null relies on them
        // not reading it.
        console.setUrl(null);
        idle(0);
        console.pause(null);
        // The console writes each status it receives into this text view, so one read covers
        // setUrl and pause.
        String log = ((TextView) console.findViewById(R.id.class_control_log)).getText().toString();
        assertTrue(log, log.contains("ClassStatus.Ready") && log.contains("ClassStatus.Playing")
                && log.contains("ClassStatus.Paused"));
        // Seeking with nothing entered shows a toast rather than moving the player. The test
        // checks the exact toast text.
        console.seek(null);
        assertEquals("请输入seek", ShadowToast.getTextOfLatestToast());
    }
}
