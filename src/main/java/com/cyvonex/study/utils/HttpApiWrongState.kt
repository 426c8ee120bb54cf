package com.cyvonex.study.utils

/**
 *    desc   : http请求错误状态
 */
object HttpApiWrongState{
    //没网
    val FAILURE_CAUSE_NO_NET = "noNet"

    //未知反馈信息
    val FAILURE_CAUSE_NO_INFO = "noInfo"

    //其他
    val FAILURE_CAUSE_OHTHER = "ONTHER"

    //错误的状态码
    val FAILURE_CAUSE_WRONGSTATE = "wrongState"
}
