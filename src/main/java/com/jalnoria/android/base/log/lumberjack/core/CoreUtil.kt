/*
 * Appends the installed app's version name to a log subject, falling back to the bare subject when
 * the lookup fails or gives none, and rates ARGB colors as dark by weighted luminance.
 */
package com.jalnoria.android.base.log.lumberjack.core

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import com.jalnoria.android.base.log.lumberjack.L

internal object CoreUtil {

    /**
     * Appends app version name to the Subject
     *
     * @param subject The Log subject
     */
    fun getRealSubject(context: Context, subject: String): String {
        // For subject "Crash" and version "1.2" this yields "Crash (v1.2)".
        return context.getAppVersionName()?.let { "$subject (v$it)" } ?: subject
    }

    /**
     * Gets the app version name
     */
    private fun Context.getAppVersionName(): String? {
        return try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            L.w { "[CoreUtil] error: ${e.stackTraceToString()}" }
            null
        }
    }

    internal fun Int.isColorDark(): Boolean {
        // Mid-gray 128 on every channel gives about 0.498, so it counts as light.
        return getDarknessFactor() >= 0.5
    }

    internal fun Int.getDarknessFactor(): Double {
        // Alpha is ignored; white gives 0 and black gives 1.
        return 1 - (0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)) / 255
    }
}
