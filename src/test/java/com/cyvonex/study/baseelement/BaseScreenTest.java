/*
 * Drives a minimal BaseActivity subclass under Robolectric and checks two things: a view the
 * screen returns from returnOnClickView passes its click to clickEvent, and showProgressDialog and
 * dismissProgressDialog show and hide the latest dialog. The application context and Fresco are
 * set up before the activity is built, so both are in place when setup() runs its lifecycle.
 */
package com.cyvonex.study.baseelement;

import android.app.Application;
import android.view.View;

import com.cyvonex.study.utils.ApplicationHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** D4/D3 through BaseActivity: a screen's click views reach its IView, and the loading dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreenTest {

    /**
     * Only clicked records anything; every other IView callback is empty, so the test can observe
     * only the click and BaseActivity's own dialog.
     */
    public static class Screen extends BaseActivity implements IView {
        View clicked;
        @Override public IView getIView() { return this; }
        @Override public void clickEvent(View view) { clicked = view; }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void noNetwork() { }
        @Override public void error() { }
        @Override public int setLayoutRes() { return R.layout.base_substitute; }
        /**
         * The test expects BaseActivity to route clicks on each view in this list to clickEvent.
         */
        @Override public ArrayList<View> returnOnClickView(ArrayList<View> arr) {
            arr.add(findViewById(R.id.base_empty_view));
            return arr;
        }
        @Override public void handleView() { }
        @Override public void business() { }
    }

    @Test
    public void clickReachesTheScreenAndLoadingDialogShows() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        Fresco.initialize(app);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View target = screen.findViewById(R.id.base_empty_view);
        target.performClick();
        // Checks identity: the very view that was clicked must reach clickEvent.
        assertSame(target, screen.clicked);
        screen.showProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
