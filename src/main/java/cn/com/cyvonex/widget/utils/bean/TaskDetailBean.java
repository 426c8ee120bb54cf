/*
 * Task detail data kept as public string fields, with a nested button holding text, kind and
 * router, and a nested burying-point record of string fields.
 */
package cn.com.cyvonex.widget.utils.bean;

public class TaskDetailBean {
    public ButtonBean button;
    public BuryingPointBean buryingPoint;
    public String detail;
    public String name;
    public String progressText;
    /**
     * The rate is held as text; StringToNum.parseToFloat can turn such text into a float, giving 0
     * for null or non-numeric input.
     */
    public String progressRate;
    public String awardPic;
    public String awardNumber;
    public String detailDateTime;

    public static class ButtonBean {
        public String buttonText;
        public String buttonEnum;
        public String buttonRouter;
    }

    public static class BuryingPointBean {
        public String event_id;
        public String content;
        public String content_title;
        public String content_id;
        public String type;
        public String behavior;
    }
}
