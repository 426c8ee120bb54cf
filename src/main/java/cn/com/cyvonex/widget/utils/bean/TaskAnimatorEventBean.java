/*
 * Holds one public router string that callers set and read directly.
 */
package cn.com.cyvonex.widget.utils.bean;

public class TaskAnimatorEventBean {
    /**
     * 跳转路由
     */
    public String router;
}
