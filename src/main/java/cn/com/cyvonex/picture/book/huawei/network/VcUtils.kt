/*
 * Turns a dotted version string into one Long by weighting its parts by powers of two. Both
 * companion functions apply the same weighting, one to the app's own version name and one to a
 * string passed in.
 */
package cn.com.cyvonex.picture.book.huawei.network

import com.topeduol.firebuild.basecore.kt.ext.isNull
import com.cyvonex.study.utils.DeviceUtils
import kotlin.math.pow

class VcUtils {
    companion object {
        // Packs up to four dot-separated version parts into one number, one byte per part
        fun getVcValue(): Long {
            var vc: Long = 0
            val versionName = DeviceUtils.getVersionName().toString()
            if (!versionName.isNull()) {
                val vcArray = versionName.split(".")
                // For example, "1.2.3" gives 16777216 + 131072 + 768 = 16909056; any part after
                // the fourth is ignored, and a non-numeric part makes toInt throw.
                vcArray.forEachIndexed { index, string ->
                    when (index) {
                        0 -> {
                            // The product is an Int before being added to the Long, so a first
                            // part of 128 or more overflows, and a part above 255 spills into the
                            // neighbouring byte.
                            vc += string.toInt() * 2.0.pow(24.0).toInt()
                        }
                        1 -> {
                            vc += string.toInt() * 2.0.pow(16.0).toInt()
                        }
                        2 -> {
                            vc += string.toInt() * 2.0.pow(8.0).toInt()
                        }
                        3 -> {
                            vc += string.toInt()
                        }
                    }
                }
            }
            return vc
        }

        /**
         * Results order like the versions only while every part stays within 0 to 255 and the
         * first part stays below 128.
         */
        fun getVcValue(n: String): Long {
            var vc: Long = 0
            if (!n.isNull()) {
                val vcArray = n.split(".")
                vcArray.forEachIndexed { index, string ->
                    when (index) {
                        0 -> {
                            vc += string.toInt() * 2.0.pow(24.0).toInt()
                        }
                        1 -> {
                            vc += string.toInt() * 2.0.pow(16.0).toInt()
                        }
                        2 -> {
                            vc += string.toInt() * 2.0.pow(8.0).toInt()
                        }
                        3 -> {
                            vc += string.toInt()
                        }
                    }
                }
            }
            return vc
        }
    }
}
