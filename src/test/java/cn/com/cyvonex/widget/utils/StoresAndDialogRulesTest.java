/*
 * Tests storage helpers and the common dialog under Robolectric. It covers the library URL read
 * from stored welcome JSON with a default, bitmaps kept in not-logged-in preferences, the manual
 * audio position kept for each kid, and CommonDialogUtils building a dialog only for an activity.
 * The audio test logs in a parent with two kids through UserHelper, so switching kid changes which
 * saved position is read.
 */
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

import com.cyvonex.study.AccountStoreTest;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.utils.ApplicationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // With nothing stored, the default library address is returned.
        assertEquals("https://library.example/dgl/digitalLibrary", WelcomeResUtils.getLibraryH5(app));
        // Storing JSON with digitalLibraryUrl under SHARE_KEY_JSON overrides the default.
        UserPreferenceUtil.storeNotloggedJson(app, WelcomeResUtils.SHARE_KEY_JSON, "{\"digitalLibraryUrl\":\"https://lib.example/x\"}");
        assertEquals("https://lib.example/x", WelcomeResUtils.getLibraryH5(app));
        UserPreferenceUtil.storeNotloggedBitmap(app, "logo", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // The 4×3 bitmap comes back with height 3, so its size survives storage; an unknown key
        // gives null.
        assertEquals(3, UserPreferenceUtil.getNotloggedBitmap(app, "logo").getHeight());
        assertNull(UserPreferenceUtil.getNotloggedBitmap(app, "none"));
    }

    @Test
    public void manualAudioPositionIsKeptPerKid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        // Clears the account store so that logins from earlier tests do not decide which kid is
        // current.
        AccountStoreTest.restart();
        List<Kids> kids = new ArrayList<>();
        for (long id : new long[]{5, 9}) {
            Kids kid = new Kids();
            kid.setSetCookies(new KidsCookies(null, "plan=" + id));
            kid.setKid(new KidsSingle(id));
            // Each kid gets empty reset cookies; ids 5 and 9 are the two switched between below.
            kid.setReSetCookies(new ArrayList<>());
            kids.add(kid);
        }
        MineInfo mine = new MineInfo();
        mine.setParent(new Parent(77L));
        mine.setKids(kids);
        LoginInfo login = new LoginInfo(null, "token");
        login.setSetCookies(Arrays.asList(new setCookies(null, null, "sid=1")));
        UserHelper.INSTANCE.loginSuccess(login, mine, 0);
        // Saves menu 3, resource 12 and progress 45000 for the current kid; a new instance reads
        // them back, so the values outlive the object.
        new ManualAudioCacheUtils(app).save(3, 12, 45000L);
        ManualAudioCacheUtils again = new ManualAudioCacheUtils(app);
        assertEquals(Arrays.asList(3, 12, 45000L), Arrays.asList(again.getMenuId(), again.getResourceId(), again.getProgress()));
        UserHelper.INSTANCE.changeKid(9);
        // Kid 9 has nothing saved, so its progress reads 0.
        assertEquals(0L, new ManualAudioCacheUtils(app).getProgress());
    }

    @Test
    public void commonDialogNeedsAnActivityAndReadsItsHandlersAtClickTime() {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        CommonDialogData data = new CommonDialogData();
        data.type = CommonDialogData.DialogType.SHOW_TITLE;
        data.title = "标题";
        data.right = "好";
        // An application context is refused with null; only an activity gets a dialog.
        assertNull(new CommonDialogUtils().showCommonDialog(RuntimeEnvironment.getApplication(), data));
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = new CommonDialogUtils().showCommonDialog(activity, data);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_common_img).getVisibility());
        View[] clicked = new View[1];
        // The handler is set after the dialog was shown and the click still reaches it, so the
        // dialog reads rightClick from data at click time.
        data.rightClick = v -> clicked[0] = v;
        View right = dialog.findViewById(R.id.dialog_right_btn);
        right.performClick();
        assertSame(right, clicked[0]);
        // The close button dismisses the dialog.
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
