/*
 * Maps a process id to its name by scanning ActivityManager's running processes. The main process
 * is identified as the one whose name equals the package name.
 */
package com.cyvonex.study.network.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

/**
 * 通过进程号获取进程名
 */
fun Application.processNameByProcessId(processId: Int): String {
    val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (proInfo in am.runningAppProcesses as List<ActivityManager.RunningAppProcessInfo>) {
        if (proInfo.pid == processId) {
            return proInfo.processName
        }
    }
    // An empty string means no running process had this pid, so thisProcessIsMain then returns
    // false.
    return ""
}

/**
 * 当前进程是否为主进程
 */
fun Application.thisProcessIsMain(processId: Int): Boolean {
    val processName = processNameByProcessId(processId)
    return processName == applicationContext.packageName
}
