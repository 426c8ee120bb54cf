package com.cyvonex.study.account_maneger

import com.cyvonex.study.network.HttpUrlUtil

/** The server address as UserHelper and TerHelpe read it. */
val HttpUrlUtil.serverAdress: String get() = getServerAdress()
