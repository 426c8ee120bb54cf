/*
 * Plays the click sound, if enabled, through ClickButtonAudioUtils.getInstance() before passing
 * the view to the subclass's click().
 */
package com.cyvonex.study.utils;

import android.view.View;

public abstract class OnClickAudioListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ClickButtonAudioUtils.getInstance();
        click(view);
    }
    public abstract void click(View view);
}
