/*
 * Robolectric tests for the page's video and audio. Before each test, a plain AppCompatActivity
 * hosts an EmptyMediaFragment whose callback is a MediaKit.Page. The Page receives the control
 * through canControl, and the tests drive the video and audio EmptyPlayers through it. Each test
 * registers its media first, then calls the control, moves time on with idle() or waitFor(), and
 * compares the player states with the ordered calls from Page.statuses().
 */
package cn.com.cyvonex.media;

import static cn.com.cyvonex.media.MediaKit.click;
import static cn.com.cyvonex.media.MediaKit.idle;
import static cn.com.cyvonex.media.MediaKit.media;
import static cn.com.cyvonex.media.MediaKit.waitFor;
import static cn.com.cyvonex.media.MediaKit.wifi;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import cn.com.cyvonex.media.fragment.EmptyMediaFragment;
import cn.com.cyvonex.media.player.EmptyPlayer;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The page's video and audio (B1, B2) through EmptyMediaFragment and VideoControl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageMediaTest {

    static final String VIDEO = "https://media.test/lesson.mp4";
    static final String AUDIO = "https://media.test/lesson.mp3";

    /**
     * Created fresh for each test, because JUnit builds a new test instance for every test method.
     */
    MediaKit.Page page = new MediaKit.Page();
    EmptyPlayer video;
    EmptyPlayer audio;

    @Before
    public void openPage() throws Exception {
        wifi(true);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        EmptyMediaFragment fragment = EmptyMediaFragment.newInstance();
        // Set before the fragment is committed, so the fragment has its callback from the start.
        fragment.setCallBack(page);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The video player and the audio player are separate views in the fragment's layout.
        video = fragment.getView().findViewById(R.id.empty_player);
        audio = fragment.getView().findViewById(R.id.empty_player_audio);
    }

    @Test
    public void videoPlaysAndReportsItsStates() throws Exception {
        // The 3000 ms duration is shorter than the 1000 ms and 3000 ms idles that follow, so
        // playback reaches its end. That end is the final "video 5".
        media(VIDEO, 3000);
        page.control.setUrl(VIDEO);
        idle(0);
        // Waits for the first time and size ticks, which come from timer threads that run on real
        // time.
        waitFor(() -> page.calls.contains("time") && page.calls.stream().anyMatch(c -> c.startsWith("size ")));
        idle(1000);
        page.control.pause();
        page.control.play();
        idle(3000);
        // The time and size ticks are filtered out, leaving only the ordered state changes.
        assertEquals(asList("video 2", "video 1", "video 3", "video 4", "video 3", "video 5"), page.statuses());
    }

    @Test
    public void audioPlaysBesideTheVideo() throws Exception {
        media(VIDEO, 5000);
        media(AUDIO, 5000);
        page.control.setUrl(VIDEO);
        page.control.audioSetUrl(AUDIO, true);
        idle(100);
        assertEquals(2, video.getCurrentState());
        assertEquals(2, audio.getCurrentState());
        // Only checks containment, because the audio calls interleave with the video calls.
        assertTrue(page.calls.containsAll(asList("audio 1", "audio 3")));
        page.control.audioCancel();
        // Cancelling the audio leaves the video in the same state as before.
        assertEquals(2, video.getCurrentState());
    }

    @Test
    public void mobileDataAsksFirstAndPlaysAfterConsent() throws Exception {
        // Mobile data with consent cleared, so setUrl asks before it plays.
        wifi(false);
        media(VIDEO, 5000);
        page.control.setUrl(VIDEO);
        idle(0);
        assertTrue(page.wifiDialog.isShowing());
        // The video has not started while the prompt is open.
        assertEquals(0, video.getCurrentState());
        // Clicks the dialog's consent button by its label.
        click(page.wifiDialog, "继续播放");
        // After consent, playback is started explicitly.
        page.control.play();
        idle(0);
        assertEquals(asList("wifi", "wifi true", "video 2", "video 1", "video 3"), page.statuses());
    }

    @Test
    public void errorShowsTheDialogAndRetryPlays() throws Exception {
        // Preparing VIDEO will now throw an IOException, which drives the error path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(VIDEO), new IOException("gone"));
        page.control.setUrl(VIDEO);
        idle(0);
        assertTrue(page.calls.contains("video 6"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clears the exception along with all registered media, so VIDEO is registered again
        // before the retry.
        ShadowMediaPlayer.resetStaticState();
        media(VIDEO, 5000);
        click(dialog, "重试");
        assertFalse(dialog.isShowing());
        assertEquals(2, video.getCurrentState());
    }

    @Test
    public void seekWhilePreparingWaitsForTheMedia() throws Exception {
        // A 200 ms preparation delay means that seek(2000) arrives while the player is still
        // preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(5000, 200));
        page.control.setUrl(VIDEO);
        page.control.seek(2000);
        // Passes only if the seek made during preparation is applied once preparing ends.
        waitFor(() -> video.getCurrentPositionWhenPlaying() >= 2000);
        page.control.rate(0);
        assertEquals(5, video.getCurrentState());
    }

    @Test
    public void preparedMediaPlaysFromItsTimeAndReportsAsMedia() throws Exception {
        // The 4000 ms duration is the "4000" in the expected media time call.
        media(VIDEO, 4000);
        page.control.prepareMedia(VIDEO, 1000);
        idle(0);
        assertEquals(5, video.getCurrentState());
        page.control.playMedia(VIDEO, 1500);
        // playMedia starts at 1500, so the position check reads true. The duration is 4000.
        waitFor(() -> page.calls.contains("media time " + VIDEO + " true 4000"));
        // Resetting returns the video player to state 0.
        page.control.reset();
        assertEquals(0, video.getCurrentState());
        // In media mode the player reports through updateMediaStatus and mediaReady, so no "video"
        // entries appear.
        assertEquals(asList("media 2 " + VIDEO, "ready " + VIDEO, "media 4 " + VIDEO, "media 3 " + VIDEO),
                page.statuses());
    }

    @Test
    public void preloadedMediaIsReadyAndPlaysTheLocalCopy() throws Exception {
        // A local server answers one request with a short body, which the preload downloads.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("media bytes"));
        String url = server.url("/clip.mp4").toString();
        // No media info is given for the server URL, and any other source gets 2000 ms. Playback
        // can therefore only succeed from a source other than the remote URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(url))
                ? null : new ShadowMediaPlayer.MediaInfo(2000, 0));
        page.control.preloadMedias(new String[] {url});
        waitFor(() -> page.calls.contains("ready " + url));
        // The server is shut down before playing, so playback cannot fetch the clip from it again.
        server.shutdown();
        page.control.playMedia(url, 0);
        idle(0);
        // "ready" appears twice: once when the preload finishes and once after the player prepares
        // the clip for playMedia.
        assertEquals(asList("ready " + url, "media 2 " + url, "ready " + url, "media 3 " + url), page.statuses());
    }
}
