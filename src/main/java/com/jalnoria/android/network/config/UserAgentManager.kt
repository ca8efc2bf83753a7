package com.jalnoria.android.network.config

import android.os.Build
import com.jalnoria.android.base.utils.PackageUtil

/** The User-Agent every request and the websocket send: app version, OS and device. */
object UserAgentManager {
    fun getUserAgent(): String =
        "Jalnoria/${PackageUtil.getAppVersionName() ?: "0"} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
