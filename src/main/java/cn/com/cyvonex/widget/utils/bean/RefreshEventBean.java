package cn.com.cyvonex.widget.utils.bean;

/**
 * EventBus event: 0 refreshes the home page, 1 the task list, 3 the student info.
 */
public class RefreshEventBean {
    public int type;

    public RefreshEventBean(int type) {
        this.type = type;
    }
}
