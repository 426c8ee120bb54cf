/*
 * Shows a Dialog without bringing back the navigation bar. The window is made non-focusable before
 * it is shown. On show, the navigation bar is hidden, a listener re-applies fullscreen flags
 * whenever system UI visibility changes, and focusability is restored.
 */
package com.cyvonex.study.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogFullScreenUtils {

    public static void setWindow(Dialog dialog){
       final Window window=dialog.getWindow();
       if (window==null){
           return;
       }
      // The window stays non-focusable while it appears, so showing it does not reveal the system
      // bars. The flag is cleared in the show listener so the dialog can take input again.
      focusNotAle(window);
        dialog.setOnShowListener(dialog1 -> {
            hideNavigationBar(window);
            clearFocusNotAle(window);
        });
    }

    private static void hideNavigationBar(Window window){
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // Below KitKat the sticky immersive flag does not exist, so low-profile is used in its
            // place; both branches keep the layout stable, hide navigation and go fullscreen.
            int uiOptions = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        });
    }


    private static void focusNotAle(Window window){
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private static void clearFocusNotAle(Window window){
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
