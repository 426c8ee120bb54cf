/*
 * Lets a dialog appear in immersive mode without the system bars coming back. setWindow must be
 * called before show(): it marks the window not focusable, then installs an on-show listener that
 * hides the navigation bar, keeps re-hiding the bars on every system UI change and finally makes
 * the window focusable again. The listener replaces any on-show listener already set on the
 * dialog.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogFullScreenUtils {
    public static void setWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The window is added without focus, and focus is only given back in the show callback
        // after the bars have been hidden.
        focusNotAle(window);
        dialog.setOnShowListener(dialog1 -> {
            hideNavigationBar(window);
            clearFocusNotAle(window);
        });
    }

    /**
     * 隐藏navigation bar, 隐藏状态栏
     */
    private static void hideNavigationBar(final Window window) {
        //隐藏菜单栏
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Fires on every system UI visibility change, for example when a swipe reveals the bars,
        // and reapplies the full flag set so they hide again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // KitKat and later get sticky immersive mode, which lets bars reappear briefly and
            // hide again by themselves; older versions fall back to low-profile mode.
            int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;

            window.getDecorView().setSystemUiVisibility(uiOptions);
        });
    }

    /**
     * 禁止获取焦点
     */
    private static void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 取消禁止获取焦点
     */
    private static void clearFocusNotAle(Window window) {
        // Called only after the bars are hidden, so the dialog can then receive touches and key
        // input normally.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
