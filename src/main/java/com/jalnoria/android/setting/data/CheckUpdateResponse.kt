package com.jalnoria.android.setting.data

/** Answer of v3/upgrade/android/check: whether a newer build exists, and whether it must be installed. */
data class CheckUpdateResponse(
    val update: Boolean = false,
    val force: Boolean = false,
    val version: String? = null,
    val notes: String? = null,
    val url: String? = null,
    val apkHash: String? = null,
)
