package com.cyvonex.android.router;

import android.net.Uri;

/**
 * Called when no route matches the uri being navigated to.
 */
public interface IDegradeStrategy {
    void resolveDegrade(Uri uri);
}
