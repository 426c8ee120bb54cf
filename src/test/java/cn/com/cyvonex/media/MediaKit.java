/*
 * Robolectric helpers for the media tests. Because they set global state, tests call wifi() and
 * media() before the players they test are built. The shadow connectivity and media-player
 * settings decide what the players see. idle() and waitFor() then move the main looper forward
 * while background threads run on real time. click() reaches into dialogs by their label text.
 * Page stands in for the page side: it keeps every callback as a short string in order, so a test
 * can compare a whole sequence at once.
 */
package cn.com.cyvonex.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.cyvonex.media.callback.IClassCallback;
import cn.com.cyvonex.media.callback.IClassControl;
import cn.com.cyvonex.media.utils.NetChangeUtils;

import com.cyvonex.study.utils.ApplicationHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Test support for the media area: network, media files, time and a page that records calls. */
final class MediaKit {

    /** Wifi, or mobile data with the earlier "use mobile data" consent taken back; and the app context. */
    static void wifi(boolean on) throws Exception {
        // Gives ApplicationHelper the test application, so code that reads its context during a
        // test finds one.
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the state, the network type, subtype 0 and "available". Only the type
        // changes between wifi and mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Reflection is needed because the consent flag is private and static. set(null, …) writes
        // a static field, and clearing it stops one test's earlier consent from carrying over.
        Field consent = NetChangeUtils.class.getDeclaredField("sCanUseMobileNet");
        consent.setAccessible(true);
        consent.set(null, false);
    }

    static void media(String url, int durationMs) {
        // The second MediaInfo value is the preparation delay. With 0, preparing finishes as soon
        // as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then.
        // idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until condition holds, while real-time threads (timers, requests) work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms real sleep plus 10 ms of looper time, so it
        // gives up after about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The final check turns a timeout into a test failure, not a silent return.
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the view under root whose text is text. */
    static void click(Dialog dialog, String text) {
        // The search starts at the decor view, so a button anywhere in the dialog's window is
        // found.
        View view = find(dialog.getWindow().getDecorView(), text);
        // Uses the label as the failure message, so a failed test names the button it could not
        // find.
        assertTrue(text, view != null);
        view.performClick();
        // Runs work that the click posted to the main looper.
        idle(0);
    }

    private static View find(View view, String text) {
        // contentEquals compares the CharSequence without needing a String, so styled text also
        // matches. The search is depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page side: records each call it gets from the players. */
    static class Page implements IClassCallback {
        final List<String> calls = new ArrayList<>();
        IClassControl control;
        Dialog wifiDialog;

        /**
         * Keeps the control that the player hands over, so tests can drive playback through
         * page.control.
         */
        @Override public void canControl(IClassControl classControl) { control = classControl; }
        @Override public void updateTime(float time) { calls.add("time"); }
        @Override public void updateVideoStatus(int status) { calls.add("video " + status); }
        @Override public void updateAudioStatus(int status) { calls.add("audio " + status); }
        /**
         * The cast truncates, so a width of 640.7 and a height of 360.2 are recorded as "size
         * 640x360".
         */
        @Override public void videoInfo(float width, float height) { calls.add("size " + (int) width + "x" + (int) height); }
        @Override public void showWifiDialog(Dialog dialog) { wifiDialog = dialog; calls.add("wifi"); }
        @Override public void dismissWifiDialog(boolean allow) { calls.add("wifi " + allow); }
        /**
         * Not recorded, so audio time ticks never show up in calls.
         */
        @Override public void updateAudioTime(float time) { }
        @Override public void updateMediaStatus(int status, String url) { calls.add("media " + status + " " + url); }
        @Override public void updateMediaTime(double position, double duration, String url) {
            // The position is reduced to a yes-or-no check against 1500 ms, because its exact
            // value depends on timing. A duration of 4000.0 is recorded as "4000".
            calls.add("media time " + url + " " + (position >= 1500) + " " + (int) duration);
        }
        @Override public void mediaReady(String url) { calls.add("ready " + url); }

        /** The status calls, without time and size ticks. */
        List<String> statuses() {
            // Drops the time and size ticks, whose number depends on timing, so the list that
            // remains is stable across runs.
            List<String> statuses = new ArrayList<>();
            for (String call : calls) {
                if (!call.startsWith("time") && !call.startsWith("size") && !call.startsWith("media time")) {
                    statuses.add(call);
                }
            }
            return statuses;
        }
    }
}
