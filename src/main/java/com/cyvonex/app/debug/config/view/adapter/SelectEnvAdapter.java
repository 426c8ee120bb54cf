/*
 * RecyclerView adapter that keeps its own list of EnvObject rows. setData empties that list and
 * refills it from the caller's list, skipping nulls. Each bound row shows the id, with a
 * "selected" label only for SELECTED items. Row clicks are passed to an optional listener together
 * with the item at that position.
 */
package com.cyvonex.app.debug.config.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.debug.R;
import com.cyvonex.app.debug.config.view.model.EnvObject;

import java.util.ArrayList;
import java.util.List;

public class SelectEnvAdapter extends RecyclerView.Adapter<SelectEnvAdapter.SelectEnvViewHolder> {

    /**
     * The adapter's own list. Entries are copied across in setData, so the caller's list object is
     * not kept.
     */
    private List<EnvObject> mDataList = new ArrayList<>();

    public void setData(List<EnvObject> dataList) {
        mDataList.clear();
        // Null or empty input leaves the adapter with no rows.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (EnvObject data : dataList) {
            if (data == null) {
                continue;
            }
            mDataList.add(data);
        }
        SelectEnvAdapter.this.notifyDataSetChanged();
    }

    @Override
    public SelectEnvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_debug_debug_select_env_list_item_layout, parent, false);
        return new SelectEnvViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectEnvViewHolder holder, final int position) {
        final EnvObject data = mDataList.get(position);
        // setData filters out nulls, so data set through it never takes this branch.
        if (data == null) {
            holder.nameText.setText("-unknown-");
            holder.nameText.setTextColor(Color.GRAY);
            holder.stateText.setText("");
        } else {
            // The background and click listener are set again on every bind because holders are
            // recycled between rows.
            holder.itemView.setBackgroundResource(R.drawable.lib_debug_debug_select_env_item_background_selector);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final EnvObject itemData = mDataList.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, itemData);
                    }
                }
            });
            holder.nameText.setText(data.id);
            // NORMAL and SELECTED rows are black, and only SELECTED gets the "selected" label.
            // UNKNOWN or a null state falls through to grey with a blank label.
            if (data.state == EnvObject.State.NORMAL) {
                holder.nameText.setTextColor(Color.BLACK);
                holder.stateText.setText("");
            } else if (data.state == EnvObject.State.SELECTED) {
                holder.nameText.setTextColor(Color.BLACK);
                holder.stateText.setText("selected");
            } else {
                holder.nameText.setTextColor(Color.GRAY);
                holder.stateText.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the row's two text views once and caches them for reuse on every bind.
     */
    static class SelectEnvViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView stateText;

        public SelectEnvViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.debug_select_env_list_item_env_text);
            stateText = itemView.findViewById(R.id.debug_select_env_list_item_state_text);
        }
    }

    /**
     * When no listener is set, row clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, EnvObject data);
    }
}
