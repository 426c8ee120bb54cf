/*
 * ViewHolder that caches child views by resource id in a SparseArray, so findViewById runs only on
 * a cache miss for each holder. Its setters look up a child through getView and apply text, color,
 * image, visibility or background to it.
 */
package cn.com.cyvonex.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder  extends RecyclerView.ViewHolder{
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * 获取子view
     */
    public <T extends View> T getView(int resId){
        View view= views.get(resId);
        if (view==null){
            view =itemView.findViewById(resId);
            views.put(resId,view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T)view;
    }


    public View getRootView(){
        return itemView;
    }

    public void setText(int resId, String str){
        TextView view = getView(resId);
        // Null and empty strings are both shown as empty text.
        view.setText(TextUtils.isEmpty(str)? "":str);
    }

    /**
     * color is a ready color value, not a resource id.
     */
    public void setTextColor(int resId, int color) {
        TextView view = getView(resId);
        view.setTextColor(color);
    }
    public void setTextColorRes(int resId, int color) {
        TextView view = getView(resId);
        // color here is a color resource id that is resolved through Context.getColor, which needs
        // API 23 or higher.
        view.setTextColor(view.getContext().getColor(color));
    }

    public void setImageResource(int resId, int imgResId) {
        ImageView view = getView(resId);
        view.setImageResource(imgResId);
    }

    public void setVisibility(int resId, int visibility) {
        View view = getView(resId);
        view.setVisibility(visibility);
    }

    public void setBackgroundResource(int resId, int drawableResId) {
        View view = getView(resId);
        view.setBackgroundResource(drawableResId);
    }



}
