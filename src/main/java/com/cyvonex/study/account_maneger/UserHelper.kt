/*
 * Gives callers one place to read and change the login state held by the AccoutMsgHandle
 * singleton, re-reading it through getInstance() on every call. A user is treated as logged in
 * only when both u and mine are non-null, and the token, user and parent-id getters return null
 * otherwise. When login is needed, isLogin(true) routes to a fixed resource page on a cleared
 * task. openLogin chooses between the native login route and the web link that getAz builds.
 * loginSuccess, loginOut, changeKid and refreshGetMine forward writes to the same handler.
 */
package com.cyvonex.study.account_maneger

import android.content.Intent
import com.study.cyvonex.account_manager.AccoutMsgHandle
import com.study.cyvonex.account_manager.LoginChannelCode
import com.cyvonex.study.database.bean.Kids
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo
import com.cyvonex.study.network.HttpUrlUtil
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.RouterConfig
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.SharePreUtil

/**
 * @主要功能: 外部调用登陆信息单一入口
 */
object UserHelper : Thread() {

    /**
     * Checks the login state only, and never navigates.
     */
    fun isLogin(): Boolean {
        return isLogin(false)
    }

    /**
     * If the check fails and isToLogin is true, it opens /user/freeResources with flag. It returns
     * false in both cases.
     */
    fun isLogin(isToLogin: Boolean): Boolean {
        if (AccoutMsgHandle.getInstance().u != null && AccoutMsgHandle.getInstance().mine != null) {
            return true
        } else {
            if (isToLogin) {
                RouterUtil.CustomInstance().build("/user/freeResources").withFlags(flag).navigation()
            }
        }
        return false
    }
    /**
     * NEW_TASK together with CLEAR_TASK starts the opened page as the root of a fresh task,
     * removing every activity already on the back stack.
     */
    private val flag: Int
                private get() = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    /**
     * Does nothing when the user is already logged in. It uses the native login only for debug
     * builds with loginNative set, and the web link from getAz otherwise.
     */
    fun openLogin() {
        if (AccoutMsgHandle.getInstance().u != null && AccoutMsgHandle.getInstance().mine != null) {
            // already logged in: nothing to open
        }else if (SharePreUtil.getBooleanData(ApplicationHelper.getmAppContext(), "loginNative", false)
                && ApplicationHelper.isDebug()){
            RouterUtil.navigation(
                RouterConfig.user.login,
                ApplicationHelper.getmAppContext()
            )
        }else{
            RouterUtil.navigation(
                getAz(),
                ApplicationHelper.getmAppContext()
            )
        }
    }

    /**
     * Every branch appends LoginChannelCode's activityCode to the encoded target. It is read with
     * !!, so a null getInstance() throws a NullPointerException here.
     */
    fun getAz(): String {
        // The default target uses plain http on a host that begins with HttpUrlUtil.serverAdress.
        var url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=" +
                "islogin" + "&" + "url=" +
                "http%3a%2f%2f" + HttpUrlUtil.serverAdress +
                "-lc.cyvonex-qa.com.cn%2fentry%2flogincenter%3fappId%3d10011%26activityCode%3d" +LoginChannelCode.getInstance()!!.activityCode
        // An address containing pre keeps that prefix but switches the host suffix.
        if (HttpUrlUtil.serverAdress.contains("pre")) {
            url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=" +
                    "islogin" + "&" + "url=" +
                    "http%3a%2f%2f" + HttpUrlUtil.serverAdress +
                    "-lc.cyvonex.com.cn%2fentry%2flogincenter%3fappId%3d10011%26activityCode%3d"+LoginChannelCode.getInstance()!!.activityCode
        }
        // Only debug builds whose address lacks online get the address-based link. All other
        // builds get a fixed https link.
        if(ApplicationHelper.isDebug() && !HttpUrlUtil.serverAdress.contains("online")){
            return url
        }else{
            return "vkstudy://common/hybridwebviewcontroller?isFromLogin=" +
                    "islogin" + "&" + "url=" +
                    "https%3a%2f%2flc.cyvonex.com.cn%2fentry%2flogincenter%3fappId%3d10011%26activityCode%3d${LoginChannelCode.getInstance()!!.activityCode}"
        }
    }

    fun getUserToken(): String? {
        if (AccoutMsgHandle.getInstance().u != null && AccoutMsgHandle.getInstance().mine != null) {
            var token: String? = null
            var userMe = AccoutMsgHandle.getInstance().u
            if (userMe != null) {
                token = userMe.token
            }
            return token
        }
        return null
    }

    fun getUser(): LoginInfo? {
        if (AccoutMsgHandle.getInstance().u != null && AccoutMsgHandle.getInstance().mine != null) {
            var userMe = AccoutMsgHandle.getInstance().u
            return userMe
        }
        return null
    }

    fun getParentId(): String? {
        if (AccoutMsgHandle.getInstance().u != null && AccoutMsgHandle.getInstance().mine != null) {
            var id: Long? = null
            var m = AccoutMsgHandle.getInstance().mine
            if (m != null) {
                var parent = m.parent
                if (parent != null) {
                    id = parent.id
                }
            }
            // When mine has no parent, or the parent id is null, this returns the text "null",
            // because toString() on a null Long? produces it.
            return id.toString()
        }
        return null
    }

    fun loginSuccess(token: LoginInfo, mineInfo: MineInfo, kidid: Int): Boolean {
        var isSucess = AccoutMsgHandle.getInstance().saveUserInfo(token, mineInfo, kidid)
        return isSucess
    }

    fun loginOut() {
        AccoutMsgHandle.getInstance().loginOut()
    }

    fun getCurrentKid(): Kids? {
        return AccoutMsgHandle.getInstance().currentKid
    }

    fun getStudentId(): Long? {
        if (AccoutMsgHandle.getInstance().currentKid != null) {
            // The safe call kid?.id yields null for a current kid without kid, while having no
            // current kid at all yields 0.
            return AccoutMsgHandle.getInstance().currentKid.kid?.id
        }
        return 0
    }

    fun getAllKid(): List<Kids>? {
        return AccoutMsgHandle.getInstance().allKid
    }

    fun changeKid(kidId: Int): Boolean {
        return AccoutMsgHandle.getInstance().changeKid(kidId)
    }

    fun refreshGetMine(mineInfo: MineInfo) {
        AccoutMsgHandle.getInstance().refreshGetMine(mineInfo)
    }
}
