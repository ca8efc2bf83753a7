package com.jalnoria.android.base.migration

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.IGlobalConfigsManager

/**
 * Decides whether legacy migration can be acted on.
 *
 * open = (we are a legacy/OLD peer) && remoteEnabled
 *
 * The remote flag is `migration.androidLegacyEntryEnabled` from the global config.
 */
object LegacyMigrationGate {
    /**
     * Default used when the flag is ABSENT. Fail-closed: a legacy Android peer only opens the
     * gate when the config sets `androidLegacyEntryEnabled=true`.
     */
    const val DEFAULT_OPEN_WHEN_ABSENT: Boolean = false

    fun isOpen(context: Context, configs: IGlobalConfigsManager): Boolean {
        // Non-legacy peers stay closed no matter what the remote flag says.
        if (!PeerApps.isLegacy(context)) return false
        val remoteEnabled = configs.newGlobalConfigs?.data?.migration?.androidLegacyEntryEnabled
        // A null anywhere in the config chain counts as absent and falls back to closed.
        val open = remoteEnabled ?: DEFAULT_OPEN_WHEN_ABSENT
        L.i { "[LegacyMigrationGate] open=$open remoteFlag=$remoteEnabled" }
        return open
    }
}
