/*
 * Drives the debug environment picker from start to finish. The activity's list shows three
 * environments. Clicking a row opens a dialog with that environment's settings. Confirming the
 * dialog makes that environment the current one, shows the restart notice and marks the row
 * "selected".
 */
package com.cyvonex.app.debug.config.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvonex.app.debug.R;
import com.cyvonex.app.debug.config.entity.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectEnvActivityTest {

    /**
     * Reads a TextView's text from the child at the given position; children exist only after the
     * list has been measured and laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsEnvironmentsAndConfirmedSelectionBecomesCurrent() {
        SelectEnvActivity activity = Robolectric.setupActivity(SelectEnvActivity.class);
        RecyclerView list = activity.findViewById(R.id.debug_activity_select_env_content_list);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("stage", row(list, 0, R.id.debug_select_env_list_item_env_text));
        assertEquals("online", row(list, 2, R.id.debug_select_env_list_item_env_text));

        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message lists the clicked environment's entries as key=value pairs, one per line.
        // Here they are for row 1, the environment whose ID later becomes "pre".
        assertEquals("__number__=2\nhost=https://pre-edu.learning.example",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirm click posted to the main looper before the saved choice and
        // the toast are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("pre", DataManager.getInstance(activity).getCurrentID());
        assertEquals(activity.getString(R.string.lib_debug_debug_select_env_restart_app_notice),
                ShadowToast.getTextOfLatestToast());
        // Lays the list out again so rows changed by the selection are bound anew before the state
        // text is read.
        list.layout(0, 0, 1000, 1000);
        assertEquals("selected", row(list, 1, R.id.debug_select_env_list_item_state_text));
    }
}
