/*
 * LinearLayoutManager whose smooth scrolls all go through one reused TopLinearSmoothScroller. A
 * smoothScrollToPosition call therefore ends with the target aligned to the start edge, not just
 * scrolled into view.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    private TopLinearSmoothScroller scroller;

    public SmoothScrollLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // A single scroller is created here and reused on every smooth scroll call.
        scroller=new TopLinearSmoothScroller(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The shared scroller is given the new target before it is started.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
