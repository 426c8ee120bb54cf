package com.taobao.weex.bridge;

/**
 * Stand-in for Weex's JSCallback: the answer channel of a module method back to the page.
 */
public interface JSCallback {
    /** Answers once; the callback is spent afterwards. */
    void invoke(Object data);

    /** Answers and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}
