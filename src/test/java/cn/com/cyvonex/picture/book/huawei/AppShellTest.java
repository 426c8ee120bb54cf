/*
 * Opens single screens directly instead of going through the splash. Navigation to the product
 * list only records the started intent, so the test builds that activity itself and checks that it
 * stays open. The upgrade check points network_domin at a StubBackend, publishes an upgrade
 * message and runs UpgradeUtils.checkUpgrade through check(), which pumps the main looper until
 * the callback answers.
 */
package cn.com.cyvonex.picture.book.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.com.cyvonex.picture.book.huawei.activity.ProductListActivity;
import cn.com.cyvonex.picture.book.huawei.utils.UpgradeUtils;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.SharePreUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.StubBackend;

/** Screens of the app opened on their own, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Test
    public void productListOpens() throws Exception {
        RouterUtil.navigation("/product/list", RuntimeEnvironment.getApplication());
        // Robolectric records the start instead of launching it, so the intent is taken from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ProductListActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void upgradeCheckAsksTheAppBackendOnlyForNewerVersions() throws Exception {
        StubBackend backend = new StubBackend();
        // start() returns the backend address, saved under the same preference key the app reads
        // its domain from.
        SharePreUtil.saveStringData(RuntimeEnvironment.getApplication(), "network_domin", backend.start());
        JsonObject message = new JsonObject();
        message.addProperty("title", "新版本");
        message.addProperty("version", 16777216); // 1.0.0: the app's own version
        // closeButton 1 is expected to come back as messageBoxClose true.
        message.addProperty("closeButton", 1);
        backend.app.publishUpgrade(message);
        ProductListActivity activity = Robolectric.setupActivity(ProductListActivity.class);
        // A version equal to the app's own gives a null answer, meaning no upgrade.
        assertNull(check(new UpgradeUtils(activity)));

        // The same published object is edited, and the next check is expected to see the newer
        // version.
        message.addProperty("version", 16842752); // 1.1.0
        UpgradeUtils upgradeUtils = new UpgradeUtils(activity);
        UpgradeBean bean = check(upgradeUtils);
        assertEquals("新版本", bean.messageTitle);
        assertTrue(bean.messageBoxClose);
        Dialog dialog = upgradeUtils.getDialog(bean);
        dialog.show();
        assertTrue(dialog.isShowing());
        backend.stop();
    }

    private static UpgradeBean check(UpgradeUtils upgradeUtils) throws InterruptedException {
        AtomicReference<UpgradeBean> result = new AtomicReference<>();
        // A separate flag is needed because a null answer is valid, so result alone cannot show
        // whether the callback ran; an array lets the lambda write to it.
        boolean[] answered = {false};
        upgradeUtils.checkUpgrade(bean -> {
            result.set(bean);
            answered[0] = true;
        });
        // Up to 500 rounds of looper idle plus a 20 ms sleep, about ten seconds, give the request
        // thread time to answer.
        for (int i = 0; i < 500 && !answered[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(answered[0]);
        return result.get();
    }
}
