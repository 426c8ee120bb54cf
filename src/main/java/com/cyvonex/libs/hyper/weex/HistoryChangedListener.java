/*
 * Callback a container fires when its page history may have changed.
 */
package com.cyvonex.libs.hyper.weex;

public interface HistoryChangedListener {

    void onHistoryChanged();
}
