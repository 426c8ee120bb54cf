package com.cyvonex.libs.hyper.webview;

import com.cyvonex.libs.hyper.HyperModule;

import java.lang.reflect.Method;

/**
 * Finds the module method a page call names.
 */
public interface MethodMatchStrategy {
    /**
     * Throws IllegalArgumentException when the module has two page methods of one name.
     */
    void detectOverload(Class<? extends HyperModule> module);

    /**
     * @return the page method of that name, or null
     */
    Method match(Class<? extends HyperModule> module, String methodName);
}
