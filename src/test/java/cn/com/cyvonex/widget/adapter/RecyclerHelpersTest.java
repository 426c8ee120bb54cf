/*
 * Exercises the shared recycler adapter and smooth-scroll layout manager inside a real
 * RecyclerView that is attached to a Robolectric activity. setUp binds a 40-item string list
 * through a one-line platform layout. Each test then idles the main looper so that layout and
 * scroll frames run before child views are read. Tests cover binding and item clicks, replacing
 * and clearing data, and scrolling a far item to the top.
 */
package cn.com.cyvonex.widget.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** D6: the recycler helpers as a list screen uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerHelpersTest {
    private RecyclerView list;
    private SmoothScrollLayoutManager layout;
    private BaseRecyclerAdapter<String> adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new RecyclerView(activity);
        layout = new SmoothScrollLayoutManager(activity);
        list.setLayoutManager(layout);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            items.add("item " + i);
        }
        // The anonymous subclass supplies only bindData; the adapter inflates the given layout
        // itself and hands each holder, item and position to it.
        adapter = new BaseRecyclerAdapter<String>(activity, items, android.R.layout.simple_list_item_1) {
            @Override
            protected void bindData(BaseViewHolder holder, String item, int pos) {
                holder.setText(android.R.id.text1, item);
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling once lets the first layout pass create the visible children that the tests read.
        idle(0);
    }

    /**
     * Advances the main looper clock by ms and runs whatever has come due; 0 runs only what is
     * already pending, and 16 is about one frame.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Indexes laid-out children, which match adapter positions only while the list is unscrolled.
     */
    private String shown(int child) {
        return ((TextView) list.getChildAt(child).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void itemsAreBoundAndAClickGivesItsViewItemAndPosition() {
        List<Object> clicked = new ArrayList<>();
        // The listener appends the view, the item and the position in that order, so one click
        // yields a three-element list.
        adapter.setOnItemClickListner((view, item, pos) -> clicked.addAll(asList(view, item, pos)));
        adapter.notifyDataSetChanged();
        idle(0);
        assertEquals("item 1", shown(1));
        list.getChildAt(1).performClick();
        assertEquals(asList(list.getChildAt(1), "item 1", 1), clicked);
    }

    @Test
    public void newDataReplacesTheShownItemsAndClearEmptiesTheList() {
        adapter.setDatas(new ArrayList<>(asList("a", "b")));
        idle(0);
        assertEquals(2, list.getChildCount());
        assertEquals("b", shown(1));
        // Asking past the end returns null instead of throwing.
        assertNull(adapter.getDatas(2));
        adapter.clearDatas();
        idle(0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void smoothScrollBringsTheItemToTheTop() {
        list.smoothScrollToPosition(25);
        // The i == 0 term forces at least one frame, because the state can still read idle before
        // the first frame starts the scroll. The loop gives up after 200 frames, about 3.2 s of
        // clock.
        for (int i = 0; i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            idle(16);
        }
        // Item 25 is the first fully visible item and its top is at 0, so the layout manager
        // brings the target to the start, not merely into view.
        assertEquals(25, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(0, list.findViewHolderForAdapterPosition(25).itemView.getTop());
    }
}
