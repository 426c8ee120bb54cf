package com.cyvonex.libs.hyper.module;

import android.support.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;

/**
 * Built-in "notice" module for Weex pages; it offers no methods of its own.
 */
@Module(name = "notice", forWeex = true, forWebView = false)
@Keep
public class Notice extends HyperModule {
}
