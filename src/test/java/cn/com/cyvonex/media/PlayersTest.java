/*
 * Robolectric tests for three player views. The first checks that AudioRepeatPlayer advances
 * through and wraps around its playlist, and that its repeat mode holds the current track. The
 * second checks that DynamicPlayer fires a record point once per crossing of its start time. The
 * third checks that CyvoNexPlayer's volume dialog sets the music stream and swaps the icon. Every
 * URL is registered with media(url, ms) before it is played, and the clock is moved only through
 * idle(ms), so each wait is counted in clock time.
 */
package cn.com.cyvonex.media;

import static cn.com.cyvonex.media.MediaKit.idle;
import static cn.com.cyvonex.media.MediaKit.media;
import static cn.com.cyvonex.media.MediaKit.wifi;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.com.cyvonex.media.bean.IMediaListResource;
import cn.com.cyvonex.media.net.bean.RecordInfo;
import cn.com.cyvonex.media.player.AudioRepeatPlayer;
import cn.com.cyvonex.media.player.CyvoNexPlayer;
import cn.com.cyvonex.media.player.DynamicPlayer;

import com.jaygoo.widget.VerticalRangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The player widgets: playlist (C3), record points (C4) and volume (C5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayersTest {

    /**
     * A new activity is built before each test, so players from earlier tests never share it.
     */
    AppCompatActivity activity;

    @Before
    public void open() throws Exception {
        wifi(true);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * Building a Track registers its URL at 1000 ms, so a list of tracks is ready to play without
     * further setup.
     */
    static class Track implements IMediaListResource {
        final int id;

        Track(int id) {
            this.id = id;
            media(getResourceUrl(), 1000);
        }

        @Override public String getResourceUrl() { return "https://media.test/track" + id + ".mp3"; }
        /**
         * The listener receives this id, which is why the expected changes read "0 …" and "2 …".
         */
        @Override public int getUniqueId() { return id; }
    }

    /** Moves the clock in 50 ms steps until the player plays url, for at most ms. */
    static void playsWithin(AudioRepeatPlayer player, String url, long ms) {
        // Stops early once both the URL and state 2 match; with ms = 0 nothing idles and only the
        // check runs, and with ms = 500 at most 10 steps of 50 ms are taken.
        for (long t = 0; t < ms && !(url.equals(player.getUrl()) && player.getCurrentState() == 2); t += 50) {
            idle(50);
        }
        // If the deadline ran out first, these assertions fail and report which value was wrong.
        assertEquals(url, player.getUrl());
        assertEquals(2, player.getCurrentState());
    }

    @Test
    public void playlistAdvancesWrapsAndRepeats() {
        // the CD turns forever while a track plays: with frames not paused, each frame moves the clock
        // and posts the next one due at once, so the looper would never be idle
        ShadowChoreographer.setPaused(true);
        AudioRepeatPlayer player = new AudioRepeatPlayer(activity);
        List<String> changes = new ArrayList<>();
        player.setMediaChangedListenner((id, url) -> changes.add(id + " " + url));
        ArrayList<Track> first = new ArrayList<>(asList(new Track(0), new Track(1)));
        player.setPlayList(first);
        ArrayList<Track> tracks = new ArrayList<>(asList(new Track(0), new Track(1), new Track(2)));
        player.setPlayList(tracks);
        // The earlier list still has two entries, so replacing the playlist did not add the new
        // tracks to the list passed before.
        assertEquals(2, first.size());
        // Starting at the last track makes its end the wrap point.
        player.startPlay(tracks.get(2), 0);
        playsWithin(player, tracks.get(2).getResourceUrl(), 500);
        // After track 2 ends the player must move to track 0, not stop, within 1500 ms of clock.
        playsWithin(player, tracks.get(0).getResourceUrl(), 1500);
        // One click on the repeat button changes the mode; 1500 ms later track 0 must still be
        // playing, not track 1.
        player.findViewById(R.id.repeat_type).performClick();
        idle(1500);
        playsWithin(player, tracks.get(0).getResourceUrl(), 0);
        player.playLast();
        // The explicit startPlay is not reported. Only the automatic move to 0 is, and playLast
        // from index 0 wraps back to index 2.
        assertEquals(asList("0 " + tracks.get(0).getResourceUrl(), "2 " + tracks.get(2).getResourceUrl()), changes);
    }

    @Test
    public void recordPointFiresOnceWhenCrossed() {
        DynamicPlayer player = new DynamicPlayer(activity);
        // The player is set as the content view so its child views, such as point_parent, exist.
        activity.setContentView(player);
        media("https://media.test/dialog.mp4", 5000);
        player.startPlay("https://media.test/dialog.mp4");
        // idle(0) runs the pending start tasks without moving the clock.
        idle(0);
        RecordInfo.RecordVideosBean point = new RecordInfo.RecordVideosBean();
        point.startTime = 1000;
        player.addPoint(asList(point));
        // One marker view is added to point_parent for each point passed in.
        assertEquals(1, ((android.view.ViewGroup) player.findViewById(R.id.point_parent)).getChildCount());
        List<RecordInfo.RecordVideosBean> started = new ArrayList<>();
        // The callback is set while the clock is still at 0, before the point's start time of 1000
        // ms.
        player.setVideoRecordCallBack(started::add);
        // 10 steps of 300 ms move playback to about 3000 ms, crossing 1000 exactly once, so one
        // call is expected.
        for (int i = 0; i < 10; i++) {
            idle(300);
        }
        assertEquals(asList(point), started);
        // Playback goes back before the point and the record state is cleared, so crossing 1000
        // again within 6 × 300 = 1800 ms must fire a second time.
        player.seekTo(0);
        player.clearRecordInfo();
        for (int i = 0; i < 6; i++) {
            idle(300);
        }
        assertEquals(asList(point, point), started);
    }

    @Test
    public void voiceDialogSetsTheMusicVolume() {
        CyvoNexPlayer player = new CyvoNexPlayer(activity);
        activity.setContentView(player);
        ImageView voice = player.findViewById(R.id.expand_player_voice);
        // The first click opens the volume dialog, and the second click at the end closes it.
        voice.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VerticalRangeSeekBar bar = dialog.findViewById(R.id.expand_voice_seek);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Seek bar values are written straight to STREAM_MUSIC: 0 gives volume 0 and the zero
        // icon, and 3 gives volume 3 and the other icon.
        bar.setValue(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_player_voice_zero, shadowOf(voice.getDrawable()).getCreatedFromResId());
        bar.setValue(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_player_voice_yes, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertTrue(!dialog.isShowing());
    }
}
