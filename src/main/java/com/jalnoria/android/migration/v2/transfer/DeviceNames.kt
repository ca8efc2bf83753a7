package com.jalnoria.android.migration.v2.transfer

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Human-readable name of this device: the global "device_name" setting when it can be read and
 * is not blank, otherwise manufacturer and model.
 */
object DeviceNames {

    // Key of the global device name setting.
    private const val GLOBAL_DEVICE_NAME = "device_name"

    fun local(context: Context): String {
        // Reading the setting may throw; a failure is treated like an absent name.
        val fromGlobal = runCatching {
            Settings.Global.getString(context.contentResolver, GLOBAL_DEVICE_NAME)
        }.getOrNull()?.trim()
        if (!fromGlobal.isNullOrEmpty()) return fromGlobal
        // trim removes stray edge spaces, e.g. when the model is blank.
        return "${Build.MANUFACTURER} ${Build.MODEL}".trim()
    }
}
