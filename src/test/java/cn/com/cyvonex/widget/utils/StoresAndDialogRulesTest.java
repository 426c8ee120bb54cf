package cn.com.cyvonex.widget.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.cyvonex.study.utils.ApplicationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresAndDialogRulesTest {

    @Test
    public void libraryUrlComesFromTheStoredJsonElseTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("https://library.example/dgl/digitalLibrary", WelcomeResUtils.getLibraryH5(app));
        UserPreferenceUtil.storeNotloggedJson(app, WelcomeResUtils.SHARE_KEY_JSON, "{\"digitalLibraryUrl\":\"https://lib.example/x\"}");
        assertEquals("https://lib.example/x", WelcomeResUtils.getLibraryH5(app));
        UserPreferenceUtil.storeNotloggedBitmap(app, "logo", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertEquals(3, UserPreferenceUtil.getNotloggedBitmap(app, "logo").getHeight());
        assertNull(UserPreferenceUtil.getNotloggedBitmap(app, "none"));
    }

    @Test
    public void commonDialogNeedsAnActivityAndReadsItsHandlersAtClickTime() {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        CommonDialogData data = new CommonDialogData();
        data.type = CommonDialogData.DialogType.SHOW_TITLE;
        data.title = "标题";
        data.right = "好";
        assertNull(new CommonDialogUtils().showCommonDialog(RuntimeEnvironment.getApplication(), data));
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = new CommonDialogUtils().showCommonDialog(activity, data);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_common_img).getVisibility());
        View[] clicked = new View[1];
        data.rightClick = v -> clicked[0] = v;
        View right = dialog.findViewById(R.id.dialog_right_btn);
        right.performClick();
        assertSame(right, clicked[0]);
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
