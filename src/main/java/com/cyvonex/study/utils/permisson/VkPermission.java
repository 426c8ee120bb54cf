/*
 * Asks for Android runtime permissions on behalf of an activity, using a chained builder. with()
 * creates the request, permisson(), onGranted() and cancelFinish() set it up, and onStart() starts
 * the check. If the device runs below SDK 23, or every listed permission is already held,
 * result(true) runs at once. Otherwise a headless RequestFragment is added. It asks for the
 * permissions in onCreate and reports back through result(). A grant runs the action with the
 * requested list, and a refusal does nothing unless cancelFinish was set.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

/**
 * Asks runtime permissions for an activity and runs the action once all are granted; with
 * cancelFinish(true) a refusal closes the activity.
 */
public class VkPermission {
    private final Activity activity;
    /**
     * Starts as an empty array, so if permisson() is never called, allGranted() is true and
     * onStart() grants at once.
     */
    private String[] permissions = new String[0];
    private Action granted;
    private boolean cancelFinish;

    private VkPermission(Activity activity) {
        this.activity = activity;
    }

    public static VkPermission with(Activity activity) {
        return new VkPermission(activity);
    }

    public VkPermission permisson(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public VkPermission onGranted(Action action) {
        this.granted = action;
        return this;
    }

    public VkPermission cancelFinish(boolean cancelFinish) {
        this.cancelFinish = cancelFinish;
        return this;
    }

    public void onStart() {
        // Below SDK 23 permissions are granted when the app is installed, so there is nothing to
        // ask for at runtime.
        if (Build.VERSION.SDK_INT < 23 || allGranted()) {
            result(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        // commitAllowingStateLoss lets onStart() run even after the activity has saved its state,
        // where a plain commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, "VkPermission").commitAllowingStateLoss();
    }

    private boolean allGranted() {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    void result(boolean ok) {
        if (ok) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (cancelFinish) {
            activity.finish();
        }
    }

    /** Headless fragment that receives the permission answer. */
    public static class RequestFragment extends Fragment {
        VkPermission owner;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // owner is not saved with the fragment, so a fragment that the system re-creates finds
            // it null and removes itself without asking.
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(owner.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // If grantResults is empty, as when the request is interrupted, the answer counts as a
            // refusal. Results of [0, -1] also give false.
            boolean ok = grantResults.length > 0;
            for (int r : grantResults) {
                ok &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before result() runs, so it is gone even if result()
            // finishes the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.result(ok);
        }
    }
}
