/*
 * Router scheme strings that RouterHelper compares, after cutting off any query string, to choose
 * a handler. Parameters travel in the query, some as JSON in a data or param value.
 */
package cn.com.cyvonex.widget.router;

/**
 * Only the part before '?' must match exactly. The cancel-alert scheme is accepted and does
 * nothing. The selectTab scheme acts only when its query text contains type=2. The
 * receiveTaskRewardAnimation router carries another full router in its router parameter and is
 * posted whole to EventBus.
 */
public class Constant {

    /**
     * 点击更新
     */
    public static final String VKSTUDY_COMMON_UPGRADE = "vkstudy://common/upgrade";
    /**
     * 点击关闭取消按钮
     */
    public static final String VKSTUDY_COMMON_CANCLE_ALERT = "vkstudy://common/alertCancel";

    /**
     * 试听弹窗
     * vkstudy://common/trailAlert?text=面试结果未公布，暂不能上课！&router=xx
     */
    public static final String VKSTUDY_COMMON_TRAIL_ALERT = "vkstudy://common/trailAlert";


    /**
     * 通告弹窗
     * vkstudy://common/alert?data={messageTitle:更新,messageContent:更新,messageButtons:[{"text":"取消","route":"abc://host/xxxxx","status":1},{"text":确定","route":"xxxx"}]}
     */
    public static final String VKSTUDY_COMMON_ALERT = "vkstudy://common/alert";

    /**
     * VK通告弹窗
     * vkstudy://common/vkalert?data={content:22,tradeinfo:222,button:{"content":"点击刷新","route":"1"},"button1":{"content":"点击刷新","route":"1"}}
     */
    public static final String VKSTUDY_COMMON_VK_ALERT = "vkstudy://common/vkalert";

    /**
     * 领取任务2.0奖励
     * vkstudy://ironman/receiveTaskReward?param={studentId:孩子id,type:任务类型,id:任务id,awardType:奖励类型,awardPic:奖励图片url}
     */
    public static final String VKSTUDY_IRONMAN_RECEIVE_TASK_REWARD = "vkstudy://ironman/receiveTaskReward";

    /**
     * 领取任务2.0奖励动画
     * vkstudy://ironman/receiveTaskRewardAnimation?router=vkstudy://ironman/receiveTaskReward?param={studentId:孩子id,type:任务类型,id:任务id,awardType:奖励类型}
     */
    public static final String VKSTUDY_IRONMAN_RECEIVE_TASK_REWARD_ANIMATION = "vkstudy://ironman/receiveTaskRewardAnimation";

    /**
     * 任务2.0活动报名
     * vkstudy://ironman/activitySignUp?param={studentId: 孩子id,id: 活动id}
     */
    public static final String VKSTUDY_ACTIVITY_SIGN_UP = "vkstudy://ironman/activitySignUp";
    /**
     * 刷新首页数据
     * vkstudy://captain/refreshHomeData
     */
    public static final String VKSTUDY_REFRESH_HOME_DATA = "vkstudy://captain/refreshHomeData";

    /**
     * 刷新任务2.0列表
     * vkstudy://ironman/jarvisTaskRefresh
     */
    public static final String VKSTUDY_REFRESH_HOME_TASK_DATA = "vkstudy://ironman/jarvisTaskRefresh";

    /**
     * 2.0首页展示任务弹窗
     * vkstudy://ironman/jarvisTaskAlert
     */
    public static final String VKSTUDY_TASK_DETAIL_ALERT = "vkstudy://ironman/jarvisTaskAlert";


    /**
     * vkstudy://ironman/refreshStudentInfoData
     */
    public static final String VKSTUDY_REFRESH_BABY_INFO = "vkstudy://ironman/refreshStudentInfoData";

    /**
     * 去查看列表
     * vkstudy://ironman/selectTab?type=2
     */
    public static final String VKSTUDY_TASK_LOOKAT_LESSONLIST = "vkstudy://ironman/selectTab";

}
