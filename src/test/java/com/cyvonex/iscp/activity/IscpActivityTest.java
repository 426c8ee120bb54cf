/*
 * Walks the recording activity's permission flow. Setup shows an alert, and its positive button
 * leads to a request for exactly Config.PERMISSIONS. Reporting them all granted ends in the
 * success toast.
 */
package com.cyvonex.iscp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.cyvonex.iscp.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The permission prompt asks for the microphone and storage and tells when they are granted. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class IscpActivityTest {

    @Test
    public void asksForTheRecordingPermissions() {
        IscpActivity activity = Robolectric.buildActivity(IscpActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the click posted runs before the last permission
        // request is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(Config.PERMISSIONS, request.requestedPermissions);

        // Robolectric does not call onRequestPermissionsResult by itself. So the shadow is told
        // the permissions are granted, and the callback is then invoked by hand with the request's
        // own code. The results array holds one GRANTED entry for each of the two permissions
        // passed.
        shadowOf(activity).grantPermissions(Config.PERMISSIONS);
        activity.onRequestPermissionsResult(request.requestCode, Config.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
    }
}
