/*
 * Saves retry settings into two database tables and one shared-preference entry, and reads them
 * back through static getters that fall back to defaults on any failure. initSet replaces all
 * saved hosts and the single retry row. Each getter reads the first row of loadAll.
 * isHandleExcepType decides whether an error counts as a network or HTTP failure.
 */
package com.cyvonex.study.network.RetryConfig;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.cyvonex.study.database.DBHelper;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.network.Constanst;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/*
* 作用  对网络域名切换、重试、连接时长配置设置
* */
public class NetWorkConfigBase {
    private Exception[] exc = new Exception[7];
    public void initSet(NetRetryMsg msg, boolean isOff) {
        // A null message or a null host list returns early and leaves the saved settings as they
        // are.
        if (msg == null) {
            return;
        }
        if (msg.getHostList() == null) {
            return;
        }
        NetWorkRetryHostDao retryHostDao = DBHelper.getInstance().getDaoSession().getNetWorkRetryHostDao();
        NetWorkRetryDao retryDao = DBHelper.getInstance().getDaoSession().getNetWorkRetryDao();

        // Both tables are cleared first, so hosts from an earlier call do not remain. The list
        // needs at least one entry, because its first host is saved below.
        retryHostDao.deleteAll();
        retryDao.deleteAll();
        for (int i = 0; i < msg.getHostList().size(); i++) {
            NetWorkRetryHost retryHost = new NetWorkRetryHost(null, msg.getHostList().get(i));
            retryHostDao.insertOrReplace(retryHost);
        }
        // A zero retry count becomes one retry per spare host. For example, three hosts give 3 - 1
        // = 2 retries. With a single host the count stays 0.
        if (msg.getTryNum() == 0 && msg.getHostList().size() > 1) {
            msg.setTryNum((long) (msg.getHostList().size() - 1));
        }
        // A zero interval becomes 2, the same value getTimeSpaceGet falls back to.
        if (msg.getTimeSpace() == 0) {
            msg.setTimeSpace((long) 2);
        }
        // The fixed id 1 makes insertOrReplace overwrite one row, which the getters read back as
        // the first row.
        NetWorkRetry retry = new NetWorkRetry(1l, msg.getTryNum(), msg.getTimeSpace(), 0l, msg.getTimeOut());
        // The first host in the list is saved as the current address under EVN_ONLINE_TEACH.
        SharePreUtil.saveStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, msg.getHostList().get(0));
        retryDao.insertOrReplace(retry);
    }


    /**
     * Returns 2 when reading fails, for example when the table is empty and get(0) throws.
     */
    public static long getTimeSpaceGet() {
        long timeSpace = 2;
        NetWorkRetryDao retryHostDao = DBHelper.getInstance().getDaoSession().getNetWorkRetryDao();
        try {
            timeSpace = retryHostDao.loadAll().get(0).getTimeSpace();
        } catch (Exception e) {
        }
        return timeSpace;
    }


    /**
     * Returns 0 retries when no row can be read.
     */
    public static long getRetryTimesGet() {
        long timeSpace = 0;
        try {
            NetWorkRetryDao retryHostDao = DBHelper.getInstance().getDaoSession().getNetWorkRetryDao();
            timeSpace = retryHostDao.loadAll().get(0).getTryNum();
        } catch (Exception e) {
        }
        return timeSpace;
    }


    //获取超时时间
    public static long getTimesOut() {
        // Returns 3000 when no row can be read.
        long timeOut = 3000;
        try {
            NetWorkRetryDao retryHostDao = DBHelper.getInstance().getDaoSession().getNetWorkRetryDao();
            timeOut = retryHostDao.loadAll().get(0).getTimeOut();
        } catch (Exception e) {
        }
        return timeOut;
    }


    /**
     * Returns false for null. All the socket, timeout, host, file and SSL types checked below
     * extend IOException, so the first check already covers them. Only the two HttpException
     * checks add more cases.
     */
    public boolean isHandleExcepType(Throwable exc) {
        if (exc instanceof IOException) {
            return true;
        }
        if (exc instanceof SocketException) {
            return true;
        }
        if (exc instanceof SocketTimeoutException) {
            return true;
        }
        if (exc instanceof ConnectTimeoutException) {
            return true;
        }
        if (exc instanceof UnknownHostException) {
            return true;
        }
        if (exc instanceof FileNotFoundException) {
            return true;
        }
        if (exc instanceof SSLException) {
            return true;
        }
        if (exc instanceof ConnectException) {
            return true;
        }
        if (exc instanceof HttpException) {
            return true;
        }
        if (exc instanceof retrofit2.HttpException) {
            return true;
        }
        return false;

    }

}
