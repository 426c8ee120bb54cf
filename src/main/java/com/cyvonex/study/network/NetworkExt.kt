package com.cyvonex.study.network

/** The call forms ComInterceptor uses for the vcValue and realmName_standby properties. */
fun VcUtils.Companion.getVcValue() = vcValue

fun HttpUrlUtil.getRealmName_standby() = realmName_standby
