/*
 * Keeps the app's Android notification channels in line with the KEEP and OBSOLETE id lists, and
 * tries to restore Do Not Disturb bypass on the critical alert channel. The migration step reads
 * the stored channel version, deletes obsolete channels that are still present, and writes the new
 * version only when no deletion was deferred. The ensure methods create missing channels and the
 * message group, and rename existing ones whose display names have changed. A lazily fetched
 * NotificationManager and an app-state Preferences DataStore are shared by all methods, and the
 * DataStore flags keep one-off work from repeating.
 */
package com.jalnoria.android.chat.util

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationChannelIds
import com.jalnoria.android.base.notification.NotificationChannelSpecs
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.PackageUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.first

@Singleton
class NotificationChannelManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appState: DataStore<Preferences>,
) {
    /**
     * Resolved on first access, so constructing the singleton does not touch the system service.
     */
    private val nm: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Channel ids that throw while being deleted are recorded as FAILED but do not hold back the
     * version write. Only DEFERRED ids keep the version from advancing, so they are retried on the
     * next call. For example, MESSAGE_SUMMARY with an active notification is deferred, and a
     * stored version of 0 stays 0.
     */
    suspend fun migrateIfNeeded() {
        val data = appState.data.first()
        val version = data[AppStateKeys.NOTIFICATION_CHANNEL_VERSION] ?: 0

        val channels = try {
            nm.notificationChannels.orEmpty()
        } catch (e: Exception) {
            L.w { "[NotificationChannel] list failed error=${e.javaClass.simpleName}" }
            // Returning before any DataStore write leaves both the version and the unknown-id flag
            // untouched, so the next call retries from scratch.
            return
        }
        val myIds = channels.map { it.id }.toSet()

        logUnknownOnce(myIds, data[AppStateKeys.NOTIFICATION_CHANNEL_UNKNOWN_LOGGED] ?: false)

        val legacy = NotificationChannelIds.OBSOLETE.filter { it in myIds }
        // This is read from the listing taken before deletion and is used only in the log line
        // below.
        val blockedBefore = channels.any { it.id == "BACKGROUND" && it.importance == NotificationManager.IMPORTANCE_NONE }
        val result = legacy.associateWith { deleteSafely(it) }
        val deferred = result.filterValues { it == ChannelDeletion.DEFERRED }.keys
        val failed = result.filterValues { it == ChannelDeletion.FAILED }.keys
        val deleted = result.values.count { it == ChannelDeletion.DELETED }
        val canAdvance = deferred.isEmpty()

        if (canAdvance && version < CHANNEL_VERSION) {
            appState.edit { it[AppStateKeys.NOTIFICATION_CHANNEL_VERSION] = CHANNEL_VERSION }
        }

        // The log is skipped when no legacy channel was found and the version was already current,
        // so repeated calls stay quiet.
        if (legacy.isNotEmpty() || (canAdvance && version < CHANNEL_VERSION)) {
            L.i {
                "[NotificationChannel] migrated version=$CHANNEL_VERSION " +
                        "deleted=$deleted deferred=$deferred failed=$failed bgBlocked=$blockedBefore previous=$version"
            }
        }
    }

    /**
     * An existing bypass flag is reported as ENABLED. Otherwise the channel is rebuilt at most
     * once per distinct appVersion string. The attempt version is stored even if the system
     * ignores the flag, so a later call with the same version only re-reads the channel and
     * returns NEEDS_USER_ACTION.
     */
    suspend fun reconcileCriticalAlertBypass(appVersion: String = PackageUtil.getAppVersionName() ?: ""): CriticalAlertBypass {
        if (!nm.isNotificationPolicyAccessGranted) return CriticalAlertBypass.NOT_APPLICABLE
        val channel = nm.getNotificationChannel("CRITICAL_ALERT_V2") ?: return CriticalAlertBypass.NOT_APPLICABLE
        if (channel.canBypassDnd()) return CriticalAlertBypass.ENABLED

        val data = appState.data.first()
        val priorAppVersion = data[AppStateKeys.CRITICAL_ALERT_BYPASS_ATTEMPT_VERSION] ?: ""
        val attempted = priorAppVersion == appVersion
        if (!attempted) {
            nm.createNotificationChannel(buildFreshChannel("CRITICAL_ALERT_V2"))
            appState.edit { it[AppStateKeys.CRITICAL_ALERT_BYPASS_ATTEMPT_VERSION] = appVersion }
        }

        // The channel is read back instead of trusting the create call, because the flag the
        // system keeps decides the result.
        val applied = nm.getNotificationChannel("CRITICAL_ALERT_V2")?.canBypassDnd() ?: false
        if (!attempted) {
            L.i { "[NotificationChannel] criticalAlert bypass reconcile attempted applied=$applied" }
        }
        return if (applied) CriticalAlertBypass.ENABLED else CriticalAlertBypass.NEEDS_USER_ACTION
    }

    /**
     * The result is DEFERRED when an active MESSAGE_SUMMARY notification exists or the system
     * throws SecurityException. Any other exception gives FAILED. Only DEFERRED blocks the version
     * advance in migrateIfNeeded.
     */
    private fun deleteSafely(id: String): ChannelDeletion {
        // Defer deleting the summary channel while one of its notifications is still active (or lookup fails)
        if (id == "MESSAGE_SUMMARY") {
            val activeSummaryExists = try {
                nm.activeNotifications.any { it.notification.channelId == id }
            } catch (e: Exception) {
                L.w { "[NotificationChannel] active lookup failed id=$id error=${e.javaClass.simpleName}" }
                // If the lookup fails, a live summary notification is assumed, so the channel is
                // kept rather than risk deleting it.
                true
            }
            if (activeSummaryExists) return ChannelDeletion.DEFERRED
        }
        return try {
            nm.deleteNotificationChannel(id)
            ChannelDeletion.DELETED
        } catch (e: SecurityException) {
            L.w { "[NotificationChannel] delete deferred id=$id error=${e.javaClass.simpleName}" }
            ChannelDeletion.DEFERRED
        } catch (e: Exception) {
            L.e { "[NotificationChannel] delete failed id=$id error=${e.stackTraceToString()}" }
            ChannelDeletion.FAILED
        }
    }

    /**
     * An id counts as unknown when it is in neither list and matches no exempt id or prefix. For
     * example, "android.foo" is exempt by prefix, while "PROMO" would be logged. The flag is
     * written only after something is logged, so a run that finds nothing unknown checks again on
     * the next call.
     */
    private suspend fun logUnknownOnce(myIds: Set<String>, alreadyLogged: Boolean) {
        if (alreadyLogged) return
        val unknown = myIds.filter { id ->
            id !in NotificationChannelIds.KEEP && id !in NotificationChannelIds.OBSOLETE &&
                    id !in systemExemptIds && systemExemptPrefixes.none { id.startsWith(it) }
        }
        if (unknown.isEmpty()) return
        L.i { "[NotificationChannel] unknown ids=$unknown" }
        appState.edit { it[AppStateKeys.NOTIFICATION_CHANNEL_UNKNOWN_LOGGED] = true }
    }

    /**
     * The group is ensured first, so that MESSAGE can reference MESSAGE_GROUP. Each id is wrapped
     * separately, so one failing id, such as one with no spec in buildFreshChannel, does not stop
     * the rest.
     */
    fun ensureChannels() {
        ensureGroup()
        NotificationChannelIds.KEEP.forEach { id ->
            runCatching { ensureChannel(id) }
                .onFailure { L.e { "[NotificationChannel] ensure failed id=$id error=${it.stackTraceToString()}" } }
        }
    }

    /**
     * Returns true only if MESSAGE can be read back after the create attempt. Any exception during
     * lookup or creation returns false.
     */
    fun ensureMessageChannel(): Boolean {
        val channel = try {
            if (nm.getNotificationChannel("MESSAGE") == null) {
                ensureGroup()
                nm.createNotificationChannel(buildFreshChannel("MESSAGE"))
            }
            nm.getNotificationChannel("MESSAGE")
        } catch (e: Exception) {
            L.w { "[NotificationChannel] ensure failed id=MESSAGE error=${e.javaClass.simpleName}" }
            return false
        }
        return channel != null
    }

    /**
     * The group is recreated when it is missing or its name differs from the current string
     * resource. If nameRes returns null, requireNotNull throws, and runCatching logs that instead
     * of crashing.
     */
    private fun ensureGroup() {
        runCatching {
            val groupName = context.getString(requireNotNull(NotificationChannelIds.nameRes("MESSAGE_GROUP")))
            val group = nm.notificationChannelGroups.firstOrNull { it.id == "MESSAGE_GROUP" }
            if (group == null || group.name?.toString() != groupName) {
                nm.createNotificationChannelGroup(NotificationChannelGroup("MESSAGE_GROUP", groupName))
            }
        }.onFailure { L.e { "[NotificationChannel] group ensure failed error=${it.stackTraceToString()}" } }
    }

    private fun ensureChannel(id: String) {
        val ch = nm.getNotificationChannel(id)
        if (ch == null) nm.createNotificationChannel(buildFreshChannel(id)) else renameExisting(id)
    }

    /**
     * Nothing is rewritten when the id has no name resource or the name already matches.
     */
    private fun renameExisting(id: String) {
        val existing = nm.getNotificationChannel(id) ?: return
        val target = displayName(id) ?: return
        if (existing.name?.toString() != target) {
            nm.createNotificationChannel(applyExisting(existing, target))
            L.i { "[NotificationChannel] renamed id=$id" }
        }
    }

    /**
     * The new channel keeps the id, importance and bypass flag. The group is carried over, and
     * falls back to MESSAGE_GROUP only for ids in msgChannelIds.
     */
    private fun applyExisting(existing: NotificationChannel, name: String): NotificationChannel {
        val ch = NotificationChannel(existing.id, name, existing.importance).apply {
            group = existing.group ?: if (existing.id in msgChannelIds) "MESSAGE_GROUP" else null
            setBypassDnd(existing.canBypassDnd())
        }
        return ch
    }

    private fun displayName(id: String): String? = NotificationChannelIds.nameRes(id)?.let { context.getString(it) }
    /**
     * OTHER_ALERTS and RUNNING_IN_BACKGROUND come from the shared specs. The other channels use
     * the id as their name when no resource exists, and an id with no spec throws
     * IllegalStateException.
     */
    private fun buildFreshChannel(id: String): NotificationChannel {
        if (id in sharedSpecIds) return NotificationChannelSpecs.build(context, id)
        return when (id) {
            "CRITICAL_ALERT_V2" -> NotificationChannel(
                id, displayName(id) ?: id,
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                setShowBadge(false)
                enableVibration(true)
                setBypassDnd(true)
                // Android reads this as a 0 ms delay followed by a 100 ms vibration.
                vibrationPattern = longArrayOf(0, 100)
            }

            "CALL" -> NotificationChannel(
                id, displayName(id) ?: id,
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                setShowBadge(false)
                enableVibration(true)
                vibrationPattern = longArrayOf(0, 100)
            }

            "MESSAGE" -> NotificationChannel(
                id, displayName(id) ?: id,
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                group = "MESSAGE_GROUP"
                setShowBadge(true)
                enableVibration(true)
            }

            else -> error("No channel spec for id=$id")
        }
    }

    companion object {
        /**
         * This is the target written to NOTIFICATION_CHANNEL_VERSION. Stored values below it
         * trigger the version write and log in migrateIfNeeded.
         */
        const val CHANNEL_VERSION = 2
        private val msgChannelIds = setOf("MESSAGE")
        private val sharedSpecIds = setOf("OTHER_ALERTS", "RUNNING_IN_BACKGROUND")
        /**
         * Matched with startsWith, so every id beginning with "MESSAGE", such as MESSAGE_SUMMARY,
         * is treated as expected.
         */
        private val systemExemptPrefixes = listOf("MESSAGE", "android.")
        private val systemExemptIds = setOf(
            "fcm_fallback_notification_channel",
            "livekit_screen_capture",
            "miscellaneous",
        )
    }
}
