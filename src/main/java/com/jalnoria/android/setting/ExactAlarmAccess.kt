/*
 * Reports the exact-alarm grant as a three-way state and opens the system page where the user
 * changes it. Both entry points check for Android 12 (API 31) first: below it, state returns
 * NotApplicable and openSettings returns at once.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.app.AlarmManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** Whether the app may schedule exact alarms; NotApplicable before Android 12, where no grant exists. */
enum class ExactAlarmState { Granted, Denied, NotApplicable }

/** Reads the exact-alarm grant and opens its system page. */
object ExactAlarmAccess {
    fun state(context: Context): ExactAlarmState {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return ExactAlarmState.NotApplicable
        val alarms = context.getSystemService(AlarmManager::class.java)
        // A null AlarmManager counts as Denied, because only a true result maps to Granted.
        return if (alarms?.canScheduleExactAlarms() == true) ExactAlarmState.Granted else ExactAlarmState.Denied
    }

    fun openSettings(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
        }
    }
}
