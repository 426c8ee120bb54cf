package com.topeduol.firebuild.basecore.kt.ext

/**
 * True for null, "" or the text "null".
 */
fun CharSequence?.isNull(): Boolean = this == null || this.isEmpty() || this.toString() == "null"
