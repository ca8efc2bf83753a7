/*
 * Stores notification test results per kind and a single incoming-call test ticket in a
 * Preferences DataStore. Reads of results and seen categories take one snapshot via data.first()
 * and turn an IOException into an empty result. Every change goes through dataStore.edit, so each
 * ticket read-modify-write happens inside one edit. The call flow stores a ticket with
 * prepareCall, then updateCall finalizes it and writes the CALL result with the ticket's
 * fingerprint. cancelCall and readCall remove the ticket, and readCall also drops an expired or
 * undecodable one.
 */
package com.jalnoria.android.base.notification

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Persistent record of notification test results, plus the volatile
 * incoming-call test ticket.
 */
@Singleton
class NotificationTestStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Returns the current record for every kind, with missing keys
     * represented as absent from the map. Store read errors collapse
     * to an empty map and are logged.
     */
    suspend fun read(): Map<NotificationTestKind, NotificationTestResult> = try {
        val prefs = dataStore.data.first()
        // A kind is left out when its key is missing or decode returns null.
        NotificationTestKind.entries.mapNotNull { kind ->
            NotificationTestResult.decode(prefs[key(kind)])?.let { kind to it }
        }.toMap()
    } catch (e: IOException) {
        L.w { "[NotificationTest] store read failed error=${e.javaClass.simpleName}" }
        emptyMap()
    }

    /** Atomically replaces the record for one kind. */
    suspend fun write(kind: NotificationTestKind, result: NotificationTestResult) {
        dataStore.edit { prefs -> prefs[key(kind)] = result.encode() }
    }

    /** Starts a call test. Only one ticket exists. */
    suspend fun prepareCall(ticket: NotificationTestCallTicket) {
        // The ticket must survive an encode/decode round trip, or require throws
        // IllegalArgumentException before anything is written; a previously stored ticket is
        // overwritten.
        require(NotificationTestCallTicket.decode(ticket.encode()) == ticket)
        dataStore.edit { prefs ->
            prefs[AppStateKeys.NOTIF_TEST_CALL_TICKET] = ticket.encode()
        }
    }

    /** Completes exactly one prepared call attempt. */
    suspend fun updateCall(
        runId: String,
        nowMs: Long,
        shown: Boolean,
    ): NotificationTestCallUpdate {
        // Stays REJECTED when the ticket is missing, invalid at nowMs, or belongs to another run.
        var result = NotificationTestCallUpdate.REJECTED
        dataStore.edit { prefs ->
            val current = NotificationTestCallTicket.decode(prefs[AppStateKeys.NOTIF_TEST_CALL_TICKET])
            when {
                // A missing, undecodable or expired ticket is removed, so later calls also get
                // REJECTED.
                current == null || !current.isValidAt(nowMs) ->
                    prefs.remove(AppStateKeys.NOTIF_TEST_CALL_TICKET)
                // A ticket from another run is left untouched.
                current.runId != runId -> Unit
                // Repeating an update after SHOWN changes nothing and reports ALREADY_SHOWN.
                current.status == NotificationTestCallTicket.Status.SHOWN ->
                    result = NotificationTestCallUpdate.ALREADY_SHOWN
                else -> {
                    val finalStatus = if (shown) {
                        NotificationTestCallTicket.Status.SHOWN
                    } else {
                        NotificationTestCallTicket.Status.TIMEOUT
                    }
                    prefs[AppStateKeys.NOTIF_TEST_CALL_TICKET] =
                        current.copy(status = finalStatus).encode()
                    // The result is stamped with nowMs and the ticket's fingerprint; shown=false
                    // records FAIL.
                    prefs[key(NotificationTestKind.CALL)] = NotificationTestResult(
                        outcome = if (shown) NotificationTestOutcome.OK else NotificationTestOutcome.FAIL,
                        epochMs = nowMs,
                        fingerprint = current.fingerprint,
                    ).encode()
                    result = NotificationTestCallUpdate.RECORDED
                }
            }
        }
        // result is assigned inside the edit lambda and read only after edit returns.
        return result
    }

    suspend fun cancelCall(runId: String) {
        dataStore.edit { prefs ->
            val current = NotificationTestCallTicket.decode(prefs[AppStateKeys.NOTIF_TEST_CALL_TICKET])
            // A null ticket gives a null runId, which never equals the String argument, so nothing
            // is removed.
            if (current?.runId == runId) {
                prefs.remove(AppStateKeys.NOTIF_TEST_CALL_TICKET)
            }
        }
    }

    suspend fun readCall(nowMs: Long): NotificationTestCallTicket? {
        var result: NotificationTestCallTicket? = null
        // Uses edit rather than a plain read so an expired ticket is purged in the same step that
        // returns null.
        dataStore.edit { prefs ->
            val current = NotificationTestCallTicket.decode(prefs[AppStateKeys.NOTIF_TEST_CALL_TICKET])
                ?.takeIf { it.isValidAt(nowMs) }
            result = current
            if (current == null) prefs.remove(AppStateKeys.NOTIF_TEST_CALL_TICKET)
        }
        return result
    }

    suspend fun readSeenCategories(): Set<String> = try {
        // A missing set key yields an empty set.
        dataStore.data.first()[AppStateKeys.NOTIF_CATEGORY_SEEN].orEmpty()
    } catch (e: IOException) {
        L.w { "[NotificationTest] seen read failed error=${e.javaClass.simpleName}" }
        emptySet()
    }

    suspend fun markCategorySeen(channelId: String) {
        // Set union, so marking an already seen id leaves the stored set unchanged.
        dataStore.edit { prefs ->
            prefs[AppStateKeys.NOTIF_CATEGORY_SEEN] =
                prefs[AppStateKeys.NOTIF_CATEGORY_SEEN].orEmpty() + channelId
        }
    }

    /**
     * Exhaustive when, so each kind maps to its own key.
     */
    internal fun key(kind: NotificationTestKind): Preferences.Key<String> = when (kind) {
        NotificationTestKind.BANNER -> AppStateKeys.NOTIF_TEST_BANNER
        NotificationTestKind.LOCKSCREEN -> AppStateKeys.NOTIF_TEST_LOCKSCREEN
        NotificationTestKind.CALL -> AppStateKeys.NOTIF_TEST_CALL
    }
}
