package cn.com.cyvonex.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The views as a layout inflates them: built with their attributes, then onFinishInflate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetViewsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void bubblesAnimateAndTheRocketFliesIn() {
        CommonQipaoLayout qipao = new CommonQipaoLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useRocket, "true").build());
        qipao.onFinishInflate();
        activity.setContentView(qipao);
        View rocket = qipao.findViewById(R.id.iv_rocket);
        assertEquals(View.INVISIBLE, rocket.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, rocket.getVisibility());
        View top = qipao.findViewById(R.id.iv_qp_sy_top);
        assertNotEquals(0f, top.getRotation(), 0f);
        qipao.pauseAnim();
        float paused = top.getRotation();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(paused, top.getRotation(), 0f);
        qipao.resumeAnim();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotEquals(paused, top.getRotation(), 0f);
        qipao.cancelAnim();
    }

    @Test
    public void courseBackgroundAnimates() {
        CourseBgLayout bg = new CourseBgLayout(activity, null);
        bg.onFinishInflate();
        activity.setContentView(bg);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotEquals(0f, bg.findViewById(R.id.iv_course_qp_top).getRotation(), 0f);
        assertNotEquals(0f, bg.findViewById(R.id.iv_course_rocket).getTranslationY(), 0f);
        bg.cancelAnim();
    }

    @Test
    public void ufoShowsItsIconsAndHidesThemOnCancel() throws Exception {
        Fresco.initialize(activity);
        File icon = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UfoLayout ufo = new UfoLayout(activity, null);
        ufo.onFinishInflate();
        activity.setContentView(ufo);
        String uri = Uri.fromFile(icon).toString();
        ufo.showAnim(uri, uri, UfoLayout.DIRECTION_ROTATE);
        View left = ufo.findViewById(R.id.iv_aircraft_left);
        View pet = ufo.findViewById(R.id.iv_ufo_pet);
        for (int i = 0; i < 50 && pet.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, pet.getVisibility());
        assertEquals(60f, left.getRotation(), 0f);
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
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        text.setText("a");
        text.measure(free, free);
        assertEquals(100, text.getMeasuredWidth());
        assertEquals(40, text.getMeasuredHeight());
        text.setText("a much longer text that does not fit the small box at all");
        text.measure(free, free);
        assertEquals(300, text.getMeasuredWidth());
        assertTrue(text.getMeasuredHeight() != 40);
    }
}
