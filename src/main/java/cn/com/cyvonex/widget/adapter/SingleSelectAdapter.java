/*
 * Adapter base that only adds a stored selected position, with -1 meaning nothing is selected.
 * setSelectPos only stores the value and does not notify the adapter, so callers must refresh the
 * affected rows.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * @addvice 单选样式Adapter需继承此类
 */
public abstract class SingleSelectAdapter<T> extends BaseRecyclerAdapter<T> {

    private int selectPos =-1;//默认不选中任何item

    public SingleSelectAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
