package com.cyvonex.study.network

/**
 * 说明：请求状态通用数据
 */
open class BaseModleNoinfo {
    /**
     * Compared as a string against StateCode.STATE_SUCCESS.
     */
    var code: String? = null//请求状态：200为正常
    var msg: String? = null//状态信息
}
