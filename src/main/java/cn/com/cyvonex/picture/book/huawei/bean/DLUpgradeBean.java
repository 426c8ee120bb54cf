/*
 * Upgrade message record that convertToUpgrade maps onto the widget library's UpgradeBean. Most
 * text fields are copied across, the 0/1 integer flags become booleans, and the buttons JSON text
 * is parsed with Gson into a list of button beans. showType, imgUrl, maxRemindNum and the two
 * timestamps are not carried over.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DLUpgradeBean {

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * id
     */
    public String id;

    /**
     * 消息类型：弹窗、系统通知、apk下载、app内更新
     */
    public String msgType;

    public String showType;

    /**
     * apk版本
     */
    public String appVersion;

    /**
     * 强制展示次数
     */
    public int maxRemindNum;

    /**
     * 标题
     */
    public String title;

    /**
     * 图片地址
     */
    public String imgUrl;

    /**
     * 内容
     */
    public String content;

    /**
     * 版本号
     */
    public int version;

    /**
     * 按钮JSON
     */
    public String buttons;

    /**
     * 签名
     */
    public String sign;

    /**
     * 不再提醒：0-隐藏，1-显示
     */
    public int noRemindButton;

    /**
     * 是否有提供关闭按钮  0-隐藏，1-显示
     */
    public int closeButton;


    public static UpgradeBean convertToUpgrade(DLUpgradeBean bean) {
        UpgradeBean upgrade = new UpgradeBean();
        upgrade.msgType = bean.msgType;
        upgrade.messageId = bean.id;
        upgrade.messageAppVersion = bean.appVersion;
        upgrade.messageTitle = bean.title;
        upgrade.messageContent = bean.content;
        upgrade.versionCode = bean.version;
        upgrade.messageSign = bean.sign;

        // Only exactly 1 counts as true; 0 or any other value, such as 2, gives false.
        boolean isRemind = bean.noRemindButton == 1;
        upgrade.messageNoRemind = isRemind;

        boolean isClose = bean.closeButton == 1;
        upgrade.messageBoxClose = isClose;

        // Gson returns null for a null buttons string, which leaves messageButtons null, and
        // malformed JSON throws JsonSyntaxException.
        List<UpgradeBean.MessageButtonsBean> buttons = new Gson().fromJson(bean.buttons, new TypeToken<List<UpgradeBean.MessageButtonsBean>>() {
        }.getType());
        upgrade.messageButtons = buttons;
        return upgrade;
    }
}
