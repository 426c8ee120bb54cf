package com.cyvonex.study.network

/**
 * Response envelope {code, msg, data}.
 */
open class BaseModle<T> : BaseModleNoinfo() {
    var data: T? = null
}
