package com.cyvonex.study.utils

/**
 * Sets the failure cause of a request error (kept apart from HttpApiThrowableExtKt.kt, whose
 * property setter has the same JVM name).
 */
fun Throwable.setHttpApiFailureCause(cause: String) {
    httpApiFailureCause = cause
}
