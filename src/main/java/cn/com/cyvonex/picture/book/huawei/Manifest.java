/*
 * Holds the string name of the app's PROCESS_PUSH_MSG permission.
 */
package cn.com.cyvonex.picture.book.huawei;

/**
 * Permission declaration
 */
public final class Manifest {
    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "cn.com.cyvonex.picture.book.huawei.permission.PROCESS_PUSH_MSG";
    }
}
