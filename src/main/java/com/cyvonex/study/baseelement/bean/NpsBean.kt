/*
 * Mutable data holder pairing an npsKey string with an npsRoute string.
 */
package com.cyvonex.study.baseelement.bean

data class NpsBean (
        var npsKey :String,
        var npsRoute : String
)
