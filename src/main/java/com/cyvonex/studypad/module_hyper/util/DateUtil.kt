package com.cyvonex.studypad.module_hyper.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtil {
    companion object {
        private const val COOKIE_DAYS = 30L

        /**
         * The cookie expiry: 30 days from now, as a GMT date in cookie form.
         */
        fun localTimeToGMT(): String {
            val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("GMT")
            return format.format(Date(System.currentTimeMillis() + COOKIE_DAYS * 24 * 3600 * 1000))
        }
    }
}
