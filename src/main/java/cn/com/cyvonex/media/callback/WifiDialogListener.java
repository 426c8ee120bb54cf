package cn.com.cyvonex.media.callback;

import android.app.Dialog;

/**
 * Told when the mobile-data prompt shows and when it closes; allowPlay is true for confirm.
 */
public interface WifiDialogListener {
    void showDialog(Dialog dialog);

    void dismissDialog(boolean allowPlay);
}
