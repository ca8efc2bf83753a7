package com.jalnoria.android.chat.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/** What the system restricts for this app in the background. */
object DeviceProperties {
    /** Whether the user restricted the app's background work (Android 9 and later). */
    fun isBackgroundRestricted(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted

    fun getDataSaverState(context: Context): DataSaverState =
        DataSaverState((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).restrictBackgroundStatus)

    /** Data Saver's status for this app, one of ConnectivityManager.RESTRICT_BACKGROUND_STATUS_*. */
    class DataSaverState(val status: Int) {
        /** Data Saver is on and the app is not on its allow list. */
        fun isRestricted(): Boolean = status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }
}
