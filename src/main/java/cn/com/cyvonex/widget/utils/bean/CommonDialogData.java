package cn.com.cyvonex.widget.utils.bean;

import android.view.View;

/**
 * Plain holder of dialog settings with public, unchecked fields. canCancel and isFullWindow start
 * as true, and every other flag starts as false.
 */
public class CommonDialogData {

    public enum DialogType{
        SHOW_IMG,SHOW_TITLE,SHOW_IMG_CRY
    }

    public enum DialogSize{
        COMMON,MEDIUM,BIG
    }

    public DialogType size;
    public DialogType type;
    public String title; //标题 可选
    public String content; //内容 必填
    public String left; //左侧按钮 可选
    public String right; //右侧按钮 可选
    public boolean canCancel=true; //点击外部是否可以取消
    public boolean showClose; //是否展示右上角关闭按钮
    public boolean isBig; //字体更大
    public String leftRouter; //左侧按钮跳转地址
    public String rightRouter; //右侧按钮跳转地址

    public View.OnClickListener leftClick; //左侧按钮点击事件

    public View.OnClickListener rightClick; //右侧按钮点击事件

    public View.OnClickListener closeClick;//右上角关闭点击事件

    public boolean isFullWindow=true;  //是否与全屏layout，默认为true;
}
