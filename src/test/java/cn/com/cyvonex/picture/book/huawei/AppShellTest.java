package cn.com.cyvonex.picture.book.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.cyvonex.picture.book.huawei.activity.ProductListActivity;

import com.cyvonex.study.utils.RouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's jobs from its start, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Test
    public void productListOpens() throws Exception {
        RouterUtil.navigation("/product/list", RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        assertTrue(!screen.isFinishing());
    }
}
