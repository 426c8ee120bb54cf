/*
 * Gson target for notice and upgrade dialog data, parsed in RouterFunc.onAlert from a router's
 * data parameter and also returned as a list by the two upgrade endpoints.
 */
package cn.com.cyvonex.widget.http.bean;

import java.util.List;

public class UpgradeBean {
    /**
     * messageAppVersion : 4.3.9
     * messageId : 10
     * messageTitle : 更新提醒
     * messageSign : 4.3.9 575001
     * messageContent : 课程体验更顺畅了，更新下app体验下
     * messageNoRemind : false
     * msgType : 0
     * versionCode : 575001
     * messageBoxClose : true
     * messageButtons : [{"status":1,"route":"https://www.baidu.com","text":"取消"},{"status":2,"route":"https://www.baidu.com","text":"点击更新"}]
     */

    public String  messageAppVersion;
    public String  messageId;
    public String  messageTitle;
    /**
     * onAlert adds this value to the stored upgradeVersion set when the user opts out of further
     * reminders.
     */
    public String  messageSign;
    public String  messageContent;
    /**
     * Only when this is true does closing the dialog with its box checked save messageSign.
     */
    public boolean messageNoRemind;
    public String  msgType;
    public int     versionCode;
    public boolean messageBoxClose;
    public List<MessageButtonsBean> messageButtons;

    /**
     * One dialog button: its label, a status value and a route string.
     */
    public static class MessageButtonsBean {
        /**
         * status : 1
         * route : https://www.baidu.com
         * text : 取消
         */

        public int   status;
        public String route;
        public String text;
    }
}
