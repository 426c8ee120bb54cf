/*
 * Checks under Robolectric that the app's resources and manifest reach the test runtime. The app
 * name string must resolve to its expected text, and the package manager must find the
 * photo-taking content provider registered under an authority built from the package name.
 */
package cn.com.cyvonex.picture.book.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildResourcesTest {

    @Test
    public void resourcesAndManifestAreLinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("绘本", app.getString(R.string.app_name));
        // Flags 0 asks for no extra metadata, and a null result means no provider claims this
        // authority.
        ProviderInfo provider = app.getPackageManager().resolveContentProvider(
                app.getPackageName() + ".lessonpath.takephoto", 0);
        assertNotNull(provider);
    }
}
