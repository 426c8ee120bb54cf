/*
 * Checks the router after it is set up with the scheme "vkstudy": a path no route knows ends in a
 * "not open yet" toast, and a provider route runs its action, which shows the query's text as a
 * toast.
 */
package com.cyvonex.android.router;

import android.app.Application;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.RouterUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    @Before
    public void setUp() {
        // The helper's context is set before Router.init, so both use the same application.
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        Router.init(RuntimeEnvironment.getApplication(), "vkstudy");
    }

    @Test
    public void unknownRouteIsReportedAsNotOpenYet() {
        RouterUtil.navigation("/nothing/here", RuntimeEnvironment.getApplication());
        assertEquals("此功能暂未开放哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerRouteRunsItsAction() throws Exception {
        RouterUtil.navigation("vkstudy://system/disenable?text=hello", RuntimeEnvironment.getApplication());
        // The provider's toast may arrive later than the navigation call, so this polls up to 50
        // times, 20 ms apart (about one second in all), and idles the main looper each round until
        // a toast shows.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
