package com.cyvonex.android.router;

import android.net.Uri;

/**
 * Rewrites every uri handed to Router.build before it is routed.
 */
public interface IPathReplaceService {
    Uri doReplace(Uri uri);
}
