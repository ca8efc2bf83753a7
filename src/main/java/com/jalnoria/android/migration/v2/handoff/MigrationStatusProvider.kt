package com.jalnoria.android.migration.v2.handoff

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.TransferState

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Metadata-only handoff status service for the old-device migration.
 *
 * The peer app calls this over [android.content.ContentResolver.call]; every call is checked
 * against the trusted migration peer. A dependency-readiness timeout answers a fail-closed
 * "no such handoff".
 */
class MigrationStatusProvider : ContentProvider() {

    interface StatusEntryPoint {
        fun handoffGate(): MigrationHandoffGate
        fun storageBoundUserManager(): StorageBoundUserManager
    }

    override fun onCreate(): Boolean = true

    /**
     * Only call() is served; the table operations answer null or zero.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "migration.handoff.v1") {
            L.w { "[MigrationV2][Status] call refused: unknown method" }
            return null
        }
        val appContext = context ?: return null
        // The calling uid is checked before any dependency is touched, so an untrusted caller
        // learns nothing and triggers no work.
        if (!PeerApps.trustedCaller(appContext, Binder.getCallingUid())) {
            L.w { "[MigrationV2][Status] call refused: caller is not the trusted peer" }
            return null
        }
        // If the dependency graph cannot be reached, the call answers null instead of throwing to
        // the caller.
        val point = runCatching {
            EntryPointAccessors.fromApplication(
                appContext.applicationContext,
                StatusEntryPoint::class.java,
            )
        }.getOrElse { e ->
            L.w { "[MigrationV2][Status] dependency graph unavailable: ${e.message}" }
            return null
        }
        return when (extras?.getString("query")) {
            "status" -> statusReply(point)
            "handoff" -> handoffReply(point, extras.getString("handoffId") ?: "")
            "cancelReceive" -> cancelIdleReceiver(appContext)
            else -> {
                L.w { "[MigrationV2][Status] call refused: unknown query" }
                null
            }
        }
    }

    /** Coarse old-device state. Never blocks longer than [WARM_UP_TIMEOUT_MS]; a cold snapshot
     *  answers NONE (fail closed). */
    private fun statusReply(point: StatusEntryPoint): Bundle {
        val gate = point.handoffGate()
        val live = warmUp(point)
        // A cold snapshot answers NONE rather than a state read from unloaded data.
        val state = if (live) gate.localState() else HandoffState.NONE
        L.i { "[MigrationV2][Status] status reply state=$state warm=$live" }
        return Bundle().apply {
            putInt("protocol", 1)
            putString("state", state.name)
        }
    }

    /**
     * Cancels our receiver only while it is still starting or waiting for a peer; a receiver in
     * any other state is left untouched.
     */
    private fun cancelIdleReceiver(ctx: Context): Bundle {
        val state = MigrationTransferStateHolder.state.value
        // Only Starting and WaitingForPeer count as idle, so a receiver in any later state keeps
        // running.
        val stopped = state is TransferState.WaitingForPeer || state == TransferState.Starting
        L.i {
            "[MigrationV2][Status] cancel-receive from the peer: receiver ${state::class.simpleName} \u2192 " +
                (if (stopped) "stopping" else "left alone")
        }
        if (stopped) MigrationTransferService.cancel(ctx)
        return Bundle().apply { putInt("protocol", 1) }
    }

    private fun handoffReply(point: StatusEntryPoint, handoffId: String): Bundle {
        val live = warmUp(point)
        val completedId = point.storageBoundUserManager().getUserData()?.migrationHandoffCompletedId.orEmpty()
        // The blank check means a missing completed id, read through orEmpty, can never match a
        // blank request and report COMPLETED.
        val result = if (live && handoffId.isNotBlank() && handoffId == completedId) {
            HandoffResult.COMPLETED
        } else {
            HandoffResult.UNKNOWN
        }
        L.i { "[MigrationV2][Status] handoff reply result=$result warm=$live" }
        return Bundle().apply {
            putInt("protocol", 1)
            putString("handoffResult", result.name)
        }
    }

    /**
     * Bounded warm-up of the StorageBound user snapshot. Returns true when data is available
     * (already loaded, or warmed within the timeout); false on timeout or load failure, in
     * which case the caller refuses — a cold snapshot must never be answered as "completed".
     */
    private fun warmUp(point: StatusEntryPoint): Boolean {
        val manager = point.storageBoundUserManager()
        // Already loaded, so the answer comes without blocking.
        if (manager.getUserData() != null) return true
        // runBlocking holds the binder thread, so the timeout bounds how long the peer's call can
        // stall. withTimeoutOrNull yields null on timeout, and runCatching turns a load failure
        // into false.
        val loaded = runBlocking {
            withTimeoutOrNull(WARM_UP_TIMEOUT_MS) {
                runCatching { manager.warmUp() }.isSuccess
            }
        }
        // Covers both the null from a timeout and the false from a failed load.
        if (loaded != true) {
            L.w { "[MigrationV2][Status] user snapshot not warm within ${WARM_UP_TIMEOUT_MS}ms — answering fail-closed" }
            return false
        }
        // A successful warm-up can still leave no user data, so the snapshot is read again rather
        // than assumed.
        return manager.getUserData() != null
    }

    private companion object {
        // A slower device answers fail-closed.
        const val WARM_UP_TIMEOUT_MS = 2_000L
    }
}
