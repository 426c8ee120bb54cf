/*
 * Packs a dotted version name into one Long, one byte position per part. For example, "1.2.3"
 * gives 1·2^24 + 2·2^16 + 3·2^8 = 16908056. Parts after the fourth are ignored. A non-numeric part
 * makes toInt throw NumberFormatException.
 */
package com.cyvonex.study.network

import com.topeduol.firebuild.basecore.kt.ext.isNull
import com.cyvonex.study.utils.DeviceUtils
import kotlin.math.pow

class VcUtils {
    companion object {
        val vcValue: Long
            get() {
                var vc: Long = 0
                val version = DeviceUtils.getVersionName().toString()
                // Returns 0 when isNull holds for the version string.
                if (version.isNull()) {
                    return vc
                }
                val split = version.split(".")
                var i = 0
                for (s in split) {
                    when (i) {
                        0 -> vc += (s.toInt() * 2.0.pow(24.0).toInt()).toLong()
                        1 -> vc += (s.toInt() * 2.0.pow(16.0).toInt()).toLong()
                        2 -> vc += (s.toInt() * 2.0.pow(8.0).toInt()).toLong()
                        3 -> vc += (s.toInt() * 2.0.pow(0.0).toInt()).toLong()
                    }
                    // i tracks the part's position, which selects its shift; positions past 3
                    // match no branch.
                    i++
                }
                return vc
            }
    }
}
