/*
 * Smooth scroller that returns SNAP_TO_START on both axes, so the target child stops flush with
 * the top edge in vertical lists and the start edge in horizontal lists.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }


    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
