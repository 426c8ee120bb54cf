/*
 * Tests the account store through UserHelper and TerHelpe. A login saves a token, a parent with id
 * 77 and its kids, each carrying its own cookies. restart() clears the static database manager and
 * the two cached account singletons, so every value read after it must come back from storage.
 * Cases cover switching kid, an unknown kid, logout, refreshing the kid list and logging in with a
 * kid chosen.
 */
package com.cyvonex.study;

import android.app.Application;

import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.database.DBHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.account_maneger.TerHelpe;
import com.study.cyvonex.account_manager.AccoutMsgHand;
import com.study.cyvonex.account_manager.AccoutMsgHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreTest {

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        // Each test starts with the caches empty, so nothing cached by a previous test answers for
        // it.
        restart();
    }

    /** Forgets the open database and the cached account, as a new process would. */
    public static void restart() throws Exception {
        // Sets the three static fields to null by reflection. The next access has to open the
        // database and rebuild the account holders again.
        for (Field f : new Field[]{DBHelper.class.getDeclaredField("mDaoManager"), AccoutMsgHandle.class.getDeclaredField("instance"), AccoutMsgHand.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Kids kid(long id) {
        Kids kid = new Kids();
        // Each kid's id is built into its cookie strings, so a cookie read back can be matched to
        // its kid, for example "plan=9" and "kid=9".
        kid.setSetCookies(new KidsCookies(null, "plan=" + id));
        kid.setKid(new KidsSingle(id));
        kid.setReSetCookies(Collections.singletonList(new ReSetCookies(null, null, "kid=" + id)));
        return kid;
    }

    private static MineInfo mine(Kids... kids) {
        MineInfo mine = new MineInfo();
        mine.setParent(new Parent(77L));
        mine.setKids(Arrays.asList(kids));
        return mine;
    }

    /**
     * The login token is "token-1", with the parent-level cookie "sid=1".
     */
    private static LoginInfo token() {
        LoginInfo login = new LoginInfo(null, "token-1");
        login.setSetCookies(Collections.singletonList(new setCookies(null, null, "sid=1")));
        return login;
    }

    private static void login() {
        // With 0 as the last argument, no kid is chosen, and the first kid, 5, becomes current, as
        // the next test checks.
        assertTrue(UserHelper.INSTANCE.loginSuccess(token(), mine(kid(5), kid(9)), 0));
    }

    @Test
    public void loginWithTwoKidsThenSwitchKid() throws Exception {
        login();
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(Long.valueOf(5), UserHelper.INSTANCE.getStudentId());
        assertTrue(UserHelper.INSTANCE.changeKid(9));

        // After the restart, token, parent, both kids, the switched kid 9 and cookies at every
        // level must all come back from storage.
        restart();
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals("token-1", UserHelper.INSTANCE.getUserToken());
        assertEquals("77", UserHelper.INSTANCE.getParentId());
        assertEquals(2, UserHelper.INSTANCE.getAllKid().size());
        Kids current = UserHelper.INSTANCE.getCurrentKid();
        assertEquals(Long.valueOf(9), current.getKid().getId());
        assertEquals("kid=9", current.getReSetCookies().get(0).getSetCookie());
        assertEquals("plan=9", current.getSetCookies().getSetCookie());
        assertEquals("sid=1", UserHelper.INSTANCE.getUser().getSetCookies().get(0).getSetCookie());
    }

    @Test
    public void switchToUnknownKidFallsBackToFirst() {
        login();
        // 42 is not among the kids, so changeKid returns false and the first kid, 5, stays
        // current.
        assertFalse(UserHelper.INSTANCE.changeKid(42));
        assertEquals(Long.valueOf(5), UserHelper.INSTANCE.getStudentId());
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        // A saved Authorization value must be removed by logout, as the last assert checks after a
        // restart.
        SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "Authorization", "token-1");
        login();
        UserHelper.INSTANCE.loginOut();
        assertFalse(UserHelper.INSTANCE.isLogin());
        restart();
        assertFalse(UserHelper.INSTANCE.isLogin());
        assertNull(UserHelper.INSTANCE.getCurrentKid());
        assertNull(SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", null));
    }

    @Test
    public void refreshKeepsTheCurrentKid() throws Exception {
        login();
        UserHelper.INSTANCE.changeKid(9);
        // A refreshed list with a third kid replaces the stored one and keeps kid 9 current.
        UserHelper.INSTANCE.refreshGetMine(mine(kid(5), kid(9), kid(11)));
        restart();
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(3, UserHelper.INSTANCE.getAllKid().size());
        assertEquals(Long.valueOf(9), UserHelper.INSTANCE.getStudentId());
    }

    @Test
    public void accountSwitchThroughTerHelpeSelectsTheGivenKid() throws Exception {
        // TerHelpe takes the kid to select as its last argument, here 9 instead of the first kid.
        assertTrue(TerHelpe.INSTANCE.loginSuccess(token(), mine(kid(5), kid(9)), 9));
        restart();
        assertEquals(Long.valueOf(9), TerHelpe.INSTANCE.getStudentId());
        assertEquals("77", TerHelpe.INSTANCE.getParentId());
    }
}
