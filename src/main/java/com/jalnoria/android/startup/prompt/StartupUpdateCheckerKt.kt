@file:JvmName("StartupUpdateCheckerKt")

package com.jalnoria.android.startup.prompt

/** Key for an update offer: the APK hash when present, else the URL —
 *  `null` when the offer carries neither. */
internal fun updateOfferKey(apkHash: String?, url: String?): String? =
    apkHash?.takeIf { it.isNotBlank() } ?: url?.takeIf { it.isNotBlank() }
