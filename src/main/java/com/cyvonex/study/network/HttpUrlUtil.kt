/*
 * Resolves the base addresses used for network calls. In debug builds the general API root and the
 * server label come from preferences, and in release builds they are fixed. The classroom host is
 * always read from preferences under Constanst.EVN_ONLINE_TEACH. handleClassHost rotates that
 * stored classroom host through the hosts saved in the database. Each rotation writes the chosen
 * host back to the same preference key, which getClassRealmName and OnlineComInterceptor read on
 * later calls.
 */
package com.cyvonex.study.network

import com.cyvonex.study.database.DBHelper
import com.cyvonex.study.database.bean.NetWorkRetryHost
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.SharePreUtil

object HttpUrlUtil{
    /**
     * 系统prd环境
     */
    val realmName_standby = Constanst.EVN_RELEASE_URL_STANDBY
    /**
     * 通用的接口
     */
    fun getRealmName(): String {
        var realm = ""
        if (ApplicationHelper.isDebug()) {
            // Debug builds take the root saved under "evn", falling back to the stage address when
            // nothing is saved.
            realm = SharePreUtil.getStringData(ApplicationHelper.mAppContext, "evn", "http://stage-api.example")
        } else {
            realm = Constanst.EVN_RELEASE_URL
        }
        return realm
    }
    /**
     * 课堂上接口环境
     */
    fun getClassRealmName():String{
        var realm = ""
        realm =  SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, Constanst.DEFAULT_HOST)
        return realm
    }

    /**
     * 获取服务环境
     */
    fun getServerAdress():String{
        var adress = ""
        // Release builds always report "online"; debug builds return the saved "serveradress"
        // value, or an empty string.
        adress = if (ApplicationHelper.isDebug()) SharePreUtil.getStringData(ApplicationHelper.mAppContext, "serveradress", "") else "online"
        return adress
    }

    /**
     * 处理课堂中域名轮询
     */
    fun handleClassHost(isDo:Boolean){
        // Locks on the class object so two callers cannot both read the same currentIndex and skip
        // or repeat a host.
        synchronized(HttpUrlUtil::class.java){
            val netWorkRetryHostDao = DBHelper.getInstance()!!.getDaoSession().getNetWorkRetryHostDao()
            val netWorkRetryDao = DBHelper.getInstance()!!.getDaoSession().getNetWorkRetryDao()

            val hostList = netWorkRetryHostDao!!.loadAll() as List<NetWorkRetryHost>
            hostList.reversed()
            if(isDo){
                val retryList = netWorkRetryDao!!.loadAll()
                // Advances the index with wrap-around. With 3 hosts and currentIndex 2, index
                // becomes 3 and is reset to 0. This expects at least one retry row and a non-empty
                // host list, otherwise the indexing throws.
                var index = retryList[0].currentIndex + 1
                if (index >= hostList.size) {
                    index = 0
                }
                // The new index is stored in the row before saving, so the next call continues
                // from this host.
                retryList[0].currentIndex = index
                //保存记录
                netWorkRetryDao!!.insertOrReplace(retryList[0])
                //设置host
                SharePreUtil.saveStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, hostList[index.toInt()].getHost())
            }


        }

    }

}
