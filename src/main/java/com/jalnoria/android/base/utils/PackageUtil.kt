/*
 * Reads the app's own label and version and checks whether other packages are installed, all
 * through the package manager of `application`. A lookup that fails comes back as null, 0, an
 * empty string or false instead of throwing.
 */
package com.jalnoria.android.base.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.jalnoria.android.base.log.lumberjack.L

object PackageUtil {
    fun getAppName(): String? {
        // Any Exception is caught here, not only NameNotFoundException, so a failure while loading
        // the label also ends in null.
        try {
            val app = application
            return app.packageManager
                .getApplicationInfo(app.packageName, 0)
                .let { app.packageManager.getApplicationLabel(it) }.toString()
        } catch (e: Exception) {
            L.w { "[PackageUtil] error: " + e.stackTraceToString() }
            return null
        }
    }

    fun getAppVersionCode(): Int {
        return getPackageInfo()?.versionCode ?: 0
    }

    fun getAppVersionName(): String? {
        // A missing package gives an empty string, but a found package can still return a null
        // versionName.
        val packageInfo = getPackageInfo() ?: return ""
        return packageInfo.versionName
    }

    private fun getPackageInfo(): PackageInfo? {
        try {
            val app = application
            return app.packageManager.getPackageInfo(app.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            L.w { "[PackageUtil] error: " + e.stackTraceToString() }
            return null
        }
    }

    fun isAppInstalled(packageName: String): Boolean {
        val packageManager: PackageManager = application.packageManager
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    val packageName: String
        get() = application.packageName
}
