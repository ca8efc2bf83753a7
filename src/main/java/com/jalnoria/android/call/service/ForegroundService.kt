package com.jalnoria.android.call.service

import android.os.Build

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.SystemProps

/**
 * Must stay lowercase, since it is compared with the lowercased Build.MANUFACTURER. The lazy
 * result, logged once, then stays fixed for the whole process.
 */
private const val MANUFACTURER_XIAOMI = "xiaomi"

/** Whether Xiaomi (MIUI/HyperOS) notification templates drop call-style actions. */
internal val notificationTemplateDropsCallStyleActions: Boolean by lazy {
    (Build.MANUFACTURER.lowercase() == MANUFACTURER_XIAOMI).also { dropsActions ->
        L.i {
            "[Call] ForegroundService notification template check" +
                    " manufacturer=${Build.MANUFACTURER}" +
                    " brand=${Build.BRAND}" +
                    " model=${Build.MODEL}" +
                    " miuiVersion=${SystemProps.get("ro.miui.ui.version.name")}" +
                    " hyperOsVersion=${SystemProps.get("ro.mi.os.version.name")}" +
                    " dropsCallStyleActions=$dropsActions"
        }
    }
}
