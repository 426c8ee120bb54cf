/*
 * Generic RecyclerView adapter base: every row is inflated from one layout id, wrapped in a
 * BaseViewHolder, and filled by the subclass's bindData. The constructor stores the list, using a
 * new empty ArrayList when null is passed, caches a LayoutInflater, then calls the initData hook.
 * onBindViewHolder attaches the optional item click listener first and then delegates to bindData.
 * setDatas and clearDatas change the backing list and then call notifyDataSetChanged so the
 * RecyclerView redraws.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @addvice 项目中所有自定义Adapter需继承此类
 */
public abstract class BaseRecyclerAdapter<T>
        extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    private List<T> datas;
    private int layoutId;
    private LayoutInflater inflater;
    protected OnItemClickListner onItemClickListner;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;

        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
        // initData runs inside this constructor, before a subclass constructor body and its field
        // initializers have run, so an override must not rely on subclass fields.
        initData();
    }

    public void initData() {}


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(
                inflater.inflate(layoutId, parent, false));
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The listener is read at bind time, so setting it later only affects rows bound after
        // that, not rows already on screen.
        if (onItemClickListner != null) {
            holder.getRootView().setOnClickListener(new OnClickAudioListener() {

                @Override
                public void click(View v) {
                    onItemClickListner.onItemClickListner(holder.getRootView(), datas.get(position),
                            position);

                }
            });
        }
        bindData(holder, datas.get(position), position);
    }




    @Override
    public int getItemCount() {
        // setDatas can store null, so the count falls back to 0 rather than throwing here.
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range index gives null instead of an exception; for example, index 5 on a
     * five-item list returns null.
     */
    public T getDatas(int index) {
        if (index < 0 || index >= datas.size())
        {
            return null;
        }
        return datas.get(index);
    }

    public void clearDatas() {
        this.datas.clear();
        notifyDataSetChanged();
    }


    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Each click passes the root item view, the bound element and its adapter position.
     */
    public interface OnItemClickListner<T> {
        void onItemClickListner(View itemView, T d, int pos);
    }

    protected abstract void bindData(BaseViewHolder holcer, T d, int pos);



}
