package cn.com.cyvonex.widget.utils.bean;

import java.util.List;

/**
 * Flags here are ints rather than booleans, with 1 meaning yes and 0 meaning no, as the field
 * comments state.
 */
public class VKDialogBean {
    /**
     * type : 0
     * close : 1
     * title : dialog表头
     * content : dialog显示文案，支持\\n换行
     * cancleable : 1
     * buttons : [{"title":"按钮1","router":"router://aaa","status":0}]
     */

    public int type;
    public int close;//是否有右上角关闭按钮 1:是 0:否
    public String title;//标题内容
    public String content;//显示文案，支持\\n换行
    public int cancleable;
    public List<ButtonBean> buttons;

    /**
     * Non-static inner class, so creating one in code needs an enclosing VKDialogBean instance.
     */
    public class ButtonBean {
        /**
         * title : 按钮1
         * router : router://aaa
         * status : 0
         */

        public String title;//按钮标题
        public String router;//按钮点击跳转router
        public int status;//按钮状态
    }
}
