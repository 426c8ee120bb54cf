package cn.com.cyvonex.picture.book.huawei;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side shadow: Fresco's SoLoader.init reads ApplicationInfo.nativeLibraryDir, which Robolectric
 * leaves null. Nothing native is loaded on the JVM, so init does nothing here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }
}
