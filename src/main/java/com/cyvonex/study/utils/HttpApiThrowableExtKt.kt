package com.cyvonex.study.utils

import kotlin.properties.Delegates

/**
 * 为错误信息添加一个错误码
 */
var Throwable.httpApiFailureCause: String by Delegates.notNull()

/**
 * 为错误信息添加一个index,使其知道它在传入数组中处于哪个位置
 */
var Throwable.index: Int by Delegates.notNull()
