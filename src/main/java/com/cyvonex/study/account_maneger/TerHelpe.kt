/*
 * Exposes the login state held by the AccoutMsgHand singleton, reading u, mine, currentKid or
 * allKid through getInstance() on every call, so nothing is cached here and each result follows
 * whatever the handler currently holds. A user counts as logged in only when both u and mine are
 * non-null, and getUserToken, getUser and getParentId return null otherwise. loginSuccess,
 * loginOut, changeKid and refreshGetMine pass writes to the same handler, so later reads reflect
 * them. isLogin can also send the user to a login screen when the check fails.
 */
package com.cyvonex.study.account_maneger

import com.study.cyvonex.account_manager.AccoutMsgHand
import com.cyvonex.study.database.bean.Kids
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo
import com.cyvonex.study.network.HttpUrlUtil
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.RouterConfig
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.study.utils.Vklogger

/**
 * @主要功能: 外部调用登陆信息单一入口
 */
object TerHelpe : Thread() {

    /**
     * Returns true only when both u and mine are set. Otherwise, if isToLogin is true, it opens a
     * login page and still returns false, so the return value never reports the outcome of that
     * login.
     */
    public fun isLogin(isToLogin: Boolean): Boolean {
        Vklogger.e("线程测试islogin")
        if (AccoutMsgHand.getInstance().u != null && AccoutMsgHand.getInstance().mine != null) {
            return true
        } else {
            if (isToLogin) {
                // The native login route is taken only when the loginNative preference is true and
                // the build is debug, so a release build always goes to the web login below.
                if (SharePreUtil.getBooleanData(ApplicationHelper.getmAppContext(), "loginNative", false)
                        && ApplicationHelper.isDebug()) {
                    RouterUtil.navigation(RouterConfig.user.login,
                            ApplicationHelper.getmAppContext())
                } else {
                    // Default web login deep link. The target URL is percent-encoded (%3a%2f%2f
                    // stands for ://) so it travels as a single url query parameter, and its host
                    // starts with HttpUrlUtil.serverAdress.
                    var url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=" +
                            "islogin" + "&" + "url=" +
                            "https%3a%2f%2f" + HttpUrlUtil.serverAdress +
                            "-mobile.cyvonex-qa.com.cn%2fentry%2flearningcenter%3fappId%3d10011%26activityCode%3d4b66a527fe3ccac8"
                    // A server address containing pre keeps the same path and query but switches
                    // the host suffix.
                    if (HttpUrlUtil.serverAdress.contains("pre")) {
                        url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=" +
                                "islogin" + "&" + "url=" +
                                "https%3a%2f%2f" + HttpUrlUtil.serverAdress +
                                "-mobile.cyvonex.com.cn%2fentry%2flearningcenter%3fappId%3d10011%26activityCode%3d4b66a527fe3ccac8"
                    }
                    // The address-based link is used only in debug builds whose server address
                    // lacks online. A debug build on an address containing online, or any release
                    // build, uses the fixed host instead.
                    if (ApplicationHelper.isDebug() && !HttpUrlUtil.serverAdress.contains("online")) {
                        RouterUtil.navigation(
                                url,
                                ApplicationHelper.getmAppContext())
                    } else {
                        RouterUtil.navigation(
                                "vkstudy://common/hybridwebviewcontroller?isFromLogin=" +
                                        "islogin" + "&" + "url=" +
                                        "https%3a%2f%2fmobile.cyvonex.com.cn%2fentry%2flearningcenter%3fappId%3d10011%26activityCode%3d4b66a527fe3ccac8",
                                ApplicationHelper.getmAppContext())
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the token of u only after the full login check passes. A logged-in user whose token
     * is null also yields null.
     */
    public fun getUserToken(): String? {
        if (AccoutMsgHand.getInstance().u != null && AccoutMsgHand.getInstance().mine != null) {
            var token: String? = null
            var userMe = AccoutMsgHand.getInstance().u
            if (userMe != null) {
                token = userMe.token
            }
            return token
        }
        return null
    }

    public fun getUser(): LoginInfo? {
        if (AccoutMsgHand.getInstance().u != null && AccoutMsgHand.getInstance().mine != null) {
            var userMe = AccoutMsgHand.getInstance().u
            return userMe
        }
        return null
    }

    public fun getParentId(): String? {
        if (AccoutMsgHand.getInstance().u != null && AccoutMsgHand.getInstance().mine != null) {
            var id: Long? = null
            var m = AccoutMsgHand.getInstance().mine
            if (m != null) {
                var parent = m.parent
                if (parent != null) {
                    id = parent.id
                }
            }
            // Calling toString() on a null Long? gives the text "null", so a logged-in user whose
            // mine has no parent returns "null" and not a null reference.
            return id.toString()
        }
        return null
    }

    public fun loginSuccess(token: LoginInfo, mineInfo: MineInfo, kidid: Int): Boolean {
        // Returns whatever saveUserInfo reports, and kidid is passed through unchanged.
        var isSucess = AccoutMsgHand.getInstance().saveUserInfo(token, mineInfo, kidid)
        return isSucess

    }

    public fun loginOut() {
        AccoutMsgHand.getInstance().loginOut()
    }

    public fun getCurrentKid(): Kids? {
        return AccoutMsgHand.getInstance().currentKid
    }

    public fun getStudentId(): Long? {
        if (AccoutMsgHand.getInstance().currentKid != null) {
            return AccoutMsgHand.getInstance().currentKid.kid.id
        }
        // When no current kid is set, this returns 0 and not null.
        return 0
    }

    public fun getAllKid(): List<Kids>? {
        return AccoutMsgHand.getInstance().allKid
    }

    public fun changeKid(kidId: Int): Boolean {
        return AccoutMsgHand.getInstance().changeKid(kidId)
    }

    public fun refreshGetMine(mineInfo: MineInfo) {
        AccoutMsgHand.getInstance().refreshGetMine(mineInfo)
    }
}
