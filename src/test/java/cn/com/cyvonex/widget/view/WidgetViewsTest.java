/*
 * Builds each custom view by hand the way inflation would: with an attribute set and then a direct
 * onFinishInflate call. It then attaches the view to an activity and checks its animations or
 * measurement. Choreographer frames are paused, so animations advance only as the looper clock is
 * idled, and animator sets are read from private fields by name. Tests cover the bubble and rocket
 * layout, the course background, the UFO layout with Fresco images, and a text view that snaps
 * between its minimum and maximum sizes.
 */
package cn.com.cyvonex.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.MeasureSpec;

import cn.com.cyvonex.widget.R;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The views as a layout inflates them: built with their attributes, then onFinishInflate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // frames come only as the clock moves, not all at once (the views animate forever)
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Reads a private Animator field by name. getDeclaredField searches only the view's own class,
     * so it throws NoSuchFieldException if the field is renamed or declared in a superclass.
     */
    private static Animator set(Object view, String name) throws Exception {
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (Animator) field.get(view);
    }

    @Test
    public void bubblesAnimateAndTheRocketFliesIn() throws Exception {
        CommonQipaoLayout qipao = new CommonQipaoLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useRocket, "true").build());
        qipao.onFinishInflate();
        activity.setContentView(qipao);
        View rocket = qipao.findViewById(R.id.iv_rocket);
        // The rocket starts invisible and becomes visible within 100 ms of clock.
        assertEquals(View.INVISIBLE, rocket.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, rocket.getVisibility());
        assertTrue(set(qipao, "qipaoSet").isStarted());
        assertTrue(set(qipao, "rocketSet").isStarted());
        // Pause, resume and cancel act on the sets: pause leaves qipaoSet paused, resume leaves
        // rocketSet running, and cancel leaves qipaoSet not started.
        qipao.pauseAnim();
        assertTrue(set(qipao, "qipaoSet").isPaused());
        qipao.resumeAnim();
        assertFalse(set(qipao, "rocketSet").isPaused());
        qipao.cancelAnim();
        assertFalse(set(qipao, "qipaoSet").isStarted());
    }

    @Test
    public void courseBackgroundAnimates() throws Exception {
        // A null attribute set gives the view's default configuration.
        CourseBgLayout bg = new CourseBgLayout(activity, null);
        bg.onFinishInflate();
        activity.setContentView(bg);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(set(bg, "qipaoSet").isStarted());
        bg.pauseAnim();
        assertTrue(set(bg, "qipaoSet").isPaused());
        bg.cancelAnim();
        assertFalse(set(bg, "qipaoSet").isStarted());
    }

    @Test
    public void ufoTurnsItsPlanesAndHidesThemOnCancel() throws Exception {
        // Fresco must be initialised before UfoLayout loads the icon URIs.
        Fresco.initialize(activity);
        File icon = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // An 8×8 PNG in the cache directory gives the image loads a real file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UfoLayout ufo = new UfoLayout(activity, null);
        ufo.onFinishInflate();
        activity.setContentView(ufo);
        String uri = Uri.fromFile(icon).toString();
        // DIRECTION_ROTATE tilts the planes at once, left to 60 degrees and right to -60, which is
        // checked without idling.
        ufo.showAnim(uri, uri, UfoLayout.DIRECTION_ROTATE);
        View left = ufo.findViewById(R.id.iv_aircraft_left);
        View pet = ufo.findViewById(R.id.iv_ufo_pet);
        assertEquals(60f, left.getRotation(), 0f);
        assertEquals(-60f, ufo.findViewById(R.id.iv_aircraft_right).getRotation(), 0f);
        // Cancelling hides the left plane and the pet.
        ufo.cancelAllAnimState();
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, pet.getVisibility());
    }

    @Test
    public void autoGrowTextSnapsToItsSizes() {
        AutoGrowTextView text = new AutoGrowTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minWidth, "100px").addAttribute(R.attr.minHeight, "40px")
                .addAttribute(R.attr.maxWidth, "300px").build());
        activity.setContentView(text);
        // UNSPECIFIED with size 0 lets the view pick its own size, so only its own minimum and
        // maximum apply.
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        text.setText("a");
        text.measure(free, free);
        // A single character measures at the minimum, 100 by 40.
        assertEquals(100, text.getMeasuredWidth());
        assertEquals(40, text.getMeasuredHeight());
        // A string of 200 x's is wider than the maximum, so the width caps at 300 and the height
        // leaves the 40 minimum.
        text.setText(new String(new char[200]).replace('\0', 'x'));
        text.measure(free, free);
        assertEquals(300, text.getMeasuredWidth());
        assertTrue(text.getMeasuredHeight() != 40);
    }
}
