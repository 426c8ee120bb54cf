/*
 * Central dispatcher for router strings: the scheme before the first '?' is matched against the
 * Constant values, and the matching RouterFunc handler runs. When nothing matches, the router goes
 * to RouterUtil if that is allowed. The two shorter overloads pass request code 0 and allow that
 * fallback. The result is true when the router was handled and false when it was rejected or left
 * unhandled.
 */
package cn.com.cyvonex.widget.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.widget.utils.bean.RefreshEventBean;

import com.cyvonex.study.utils.RouterUtil;

/**
 * 路由跳转帮助类
 *
 */
public class RouterHelper {

    static {
        // Runs once, when RouterHelper is first initialized, and gives RouterUtil this class's
        // name.
        RouterUtil.helperPath = RouterHelper.class.getName();
    }

    public static void navigation(String router, Context context) {
        navigation(router, 0, context);
    }

    public static void navigation(String router, int requestCode, Context context) {
        navigation(router, requestCode, true, context);
    }

    public static boolean navigation(String router, int requestCode, boolean isRouterUtil, Context context) {
        // Null and empty routers are rejected, so callers may pass optional response fields
        // directly.
        if (TextUtils.isEmpty(router)) {
            return false;
        }
        // A positive request code needs an Activity to receive a result; for any other context the
        // router is rejected.
        if (requestCode > 0 && !(context instanceof Activity)) {
            return false;
        }
        int splitIndex = router.indexOf("?");
        String schema = splitIndex > 0 ? router.substring(0, splitIndex) : router;
        if (Constant.VKSTUDY_COMMON_UPGRADE.equals(schema)) {
            RouterFunc.upgrade(router, context);
        } else if (Constant.VKSTUDY_COMMON_VK_ALERT.equals(schema)) {
            RouterFunc.onVkAlert(router, context);
        } else if (Constant.VKSTUDY_COMMON_CANCLE_ALERT.equals(schema)) {
            // 取消弹窗无需处理，视为已消费
        } else if (Constant.VKSTUDY_COMMON_ALERT.equals(schema)){
            RouterFunc.onAlert(router,context);
        } else if (Constant.VKSTUDY_COMMON_TRAIL_ALERT.equals(schema)){
            RouterFunc.onTrialAlert(router,context);
        } else if (Constant.VKSTUDY_IRONMAN_RECEIVE_TASK_REWARD.equals(schema)) {
            RouterFunc.onReceiveTaskWard(router, context);
        } else if (Constant.VKSTUDY_IRONMAN_RECEIVE_TASK_REWARD_ANIMATION.equals(schema)) {
            // Only the router string is passed on; this handler needs no context.
            RouterFunc.onReceiveTaskWardAnimator(router);
        } else if (Constant.VKSTUDY_REFRESH_HOME_DATA.equals(schema)) {
            // 0, 1 and 3 are the refresh codes posted for the home-data, task-list and
            // student-info schemes.
            RouterFunc.refreshHomeData(new RefreshEventBean(0));
        } else if (Constant.VKSTUDY_ACTIVITY_SIGN_UP.equals(schema)) {
            RouterFunc.activitySignUp(router, context);
        } else if (Constant.VKSTUDY_REFRESH_HOME_TASK_DATA.equals(schema)) {
            RouterFunc.refreshHomeData(new RefreshEventBean(1));
        }else if (Constant.VKSTUDY_TASK_DETAIL_ALERT.equals(schema)) {
            RouterFunc.onTaskDetailAlert(router, context);
        }  else if (Constant.VKSTUDY_REFRESH_BABY_INFO.equals(schema)) {
            RouterFunc.refreshHomeData(new RefreshEventBean(3));
        } else if (Constant.VKSTUDY_TASK_LOOKAT_LESSONLIST.equals(schema)){
            // The whole router is passed on because the type is checked inside its query text.
            RouterFunc.changeHomeLessonList(router);
        } else if (isRouterUtil) {
            RouterUtil.CustomInstance().build(router).navigation((Activity) context, requestCode);
        } else {
            // Besides the two early checks, this is the only path that returns false.
            return false;
        }
        return true;
    }
}
