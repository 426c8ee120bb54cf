/*
 * Logging facade with android.util.Log-style signatures; every method body is empty, so each call
 * does nothing.
 */
package cn.com.cyvonex.widget.utils;

public class VLog {

    public static void v(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable tr) {
    }

    public static void w(String tag, String msg) {
    }
}
