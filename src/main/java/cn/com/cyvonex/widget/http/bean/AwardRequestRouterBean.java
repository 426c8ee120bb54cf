package cn.com.cyvonex.widget.http.bean;

public class AwardRequestRouterBean {
    /**
     * studentId : 孩子id
     * type : 任务类型
     * id : 任务id
     * awardType : 奖励类型
     * awardPic : 奖励图片url
     */

    public int studentId;
    public String type;
    public int id;
    public String awardType;
    public String awardPic;
}
