/*
 * Builds view and settings intents and starts them, trying a broader target when the first cannot
 * be started. Every start goes through launch, which catches any failure, logs a warning and
 * reports success as a Boolean.
 */
package com.jalnoria.android.migration.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.jalnoria.android.base.log.lumberjack.L

/**
 * Opens the download page, store listings and storage settings from the migration screens.
 * Each call returns whether an activity could be started.
 */
object MigrationLinks {

    const val DOWNLOAD_PAGE = "https://app.example/download"

    fun openDownloadPage(context: Context): Boolean =
        view(context, Uri.parse(DOWNLOAD_PAGE))

    fun openUpdateFor(context: Context, packageName: String): Boolean {
        val market = Uri.parse("market://details?id=$packageName")
        // The download page is tried only when the store link fails, since || short-circuits.
        return view(context, market) || openDownloadPage(context)
    }

    fun openStorageSettings(context: Context): Boolean =
        launch(context, Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)) ||
            launch(context, Intent(Settings.ACTION_SETTINGS))

    private fun view(context: Context, uri: Uri): Boolean =
        launch(context, Intent(Intent.ACTION_VIEW, uri))

    private fun launch(context: Context, intent: Intent): Boolean = runCatching {
        // The new-task flag lets a non-activity context, such as the application context, start an
        // activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure { L.w { "[MigrationV2][Links] could not open ${intent.action}: ${it.message}" } }.isSuccess
}
