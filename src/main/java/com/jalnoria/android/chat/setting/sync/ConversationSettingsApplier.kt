/*
 * Applies server snapshots of a conversation's settings to its stored room row, holding a
 * per-conversation mutex from SettingSyncState throughout. Both public entry points lock, call
 * applyLocked with a Mode (Normal for pull, push or echo; Final for the last step of a sync job),
 * then may emit the resulting ConversationSettingUpdate through the lazily obtained settings
 * manager. applyLocked compares the snapshot version with the stored conversationConfigVersion to
 * decide which fields change. It passes only changed values to the store and raises the stored
 * version only when the snapshot's version is higher. Confidential mode is decided separately,
 * because a pending local toggle or a sync job's intent can override the server value.
 */
package com.jalnoria.android.chat.setting.sync

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Applies conversation settings snapshots from the server to the local room
 * store, gated by the conversation config version.
 */
@Singleton
class ConversationSettingsApplier @Inject constructor(
    private val dbRoomStore: DBRoomStore,
    private val syncState: SettingSyncState,
    private val messageArchiveManager: MessageArchiveManager,
    private val settingsManager: Lazy<ConversationSettingsManager>,
) {

    /** Applies a pulled, pushed or echoed snapshot. */
    suspend fun applyServerSnapshot(
        snapshot: ServerConfigSnapshot,
        source: SnapshotSource,
        announce: Boolean = true
    ): ConversationSettingUpdate? {
        // The lock serializes the read, compare and write for one conversation, so two snapshots
        // for the same room cannot both compare against the same stored version. The emit also
        // runs under the lock, so listeners see updates in apply order.
        val mutex = syncState.lockFor(snapshot.conversation)
        mutex.lock()
        try {
            val result = applyLocked(snapshot, Mode.Normal(source))
            // With announce false the changes are still written and returned, but no update is
            // emitted.
            if (announce) result.update?.let(settingsManager.get()::emitConversationSettingUpdate)
            return result.update
        } finally {
            mutex.unlock()
        }
    }

    /** Applies a snapshot as the final step of a settings sync job. */
    suspend fun applyFinal(
        snapshot: ServerConfigSnapshot,
        jobId: String,
        jobTs: Long,
        minVersion: Int,
    ): FinalOutcome {
        val mutex = syncState.lockFor(snapshot.conversation)
        mutex.lock()
        try {
            val result = applyLocked(snapshot, Mode.Final(jobId, jobTs, minVersion))
            result.update?.let(settingsManager.get()::emitConversationSettingUpdate)
            // The outcome is null only when the room row is missing, and that case is reported as
            // COMPLETED.
            return result.outcome ?: FinalOutcome.COMPLETED
        } finally {
            mutex.unlock()
        }
    }

    // -- apply core ----------------------------------------------------------------

    private class Applied(val outcome: FinalOutcome?, val update: ConversationSettingUpdate?)

    private suspend fun applyLocked(snap: ServerConfigSnapshot, mode: Mode): Applied {
        val roomId = snap.conversation
        val field = SyncField.CONFIDENTIAL_MODE
        val existing = dbRoomStore.getRoom(roomId)
        if (existing == null) {
            L.w { "[SettingSync] applier roomGone room=$roomId mode=${mode.tag()}" }
            // A finalizer whose room is gone still retires its job.
            if (mode is Mode.Final) finalizeJob(mode, roomId, field)
            // Without a row there is nothing to compare or write, so neither an outcome nor an
            // update is produced.
            return Applied(null, null)
        }
        val source = (mode as? Mode.Normal)?.source
        val pushSource = source as? SnapshotSource.Push
        // Skip pushes made by this account's own device before any side effects.
        if (pushSource != null && isOwnPush(pushSource)) {
            L.i { "[SettingSync] applier skipOwnPush room=$roomId v=${snap.version}" }
            return Applied(null, null)
        }

        val prev = existing.conversationConfigVersion
        /**
         * A version of zero or below means the snapshot carries none, so the stored one is reused.
         * For example, prev=7 and version 0 give v=7, and such a snapshot also counts as
         * authoritative below.
         */
        val v = if (snap.version > 0) snap.version else prev
        /**
         * Only Normal mode drops older snapshots here. Final mode goes on to the minVersion check
         * instead.
         */
        if (mode is Mode.Normal && v < prev) {
            if (source is SnapshotSource.Pull) {
                L.w { "[SettingSync] applier staleAuthoritative room=$roomId v=$v applied=$prev" }
            } else {
                L.i { "[SettingSync] applier stale room=$roomId src=${mode.tag()} v=$v applied=$prev" }
            }
            return Applied(null, null)
        }
        /**
         * Authoritative snapshots may rewrite fields at the same version. Pushes may only write
         * when the version is strictly newer.
         */
        val isAuthoritative = mode is Mode.Final || source is SnapshotSource.Pull ||
                source is SnapshotSource.Echo || snap.version <= 0
        /**
         * The job's minimum is raised to at least the stored version. For example, prev=5 and
         * minVersion=3 give 5, so v=4 is belowMin.
         */
        val minVersion = (mode as? Mode.Final)?.minVersion?.let { maxOf(prev, it) }
        val belowMin = minVersion != null && v < minVersion
        /**
         * Example: with prev=5 and v=5, a push gives false and a pull gives true. With v=6, any
         * source gives true.
         */
        val newVersion = v > prev || (isAuthoritative && v == prev)
        val versionAdvances = newVersion && !belowMin

        // Decide the managed confidential mode value.
        var outcome: FinalOutcome? = null
        /**
         * The trailing takeIf turns a value equal to the stored one into null, so unchanged modes
         * are neither written nor announced.
         */
        val newConfidential: Int? = when (mode) {
            is Mode.Normal -> decideManagedNormal(
                roomId, field, snap, mode.source, prev, v, isAuthoritative
            )
            is Mode.Final -> when {
                belowMin -> {
                    outcome = FinalOutcome.NEEDS_RECONCILE
                    null
                }
                // The server value is applied only when this job still matches the newest intent
                // and no other job is pending for the field.
                isNewestIntent(roomId, field, mode) -> {
                    outcome = FinalOutcome.COMPLETED
                    snap.confidentialMode?.takeIf { it != existing.confidentialMode }
                }
                else -> {
                    // A newer intent supersedes this job.
                    outcome = FinalOutcome.SUPERSEDED
                    null
                }
            }
        }.takeIf { it != existing.confidentialMode }

        // Remaining fields: written only when the version gate passes and the
        // value differs from the stored one.
        fun <T : Any> gatedField(value: T?, durable: T?): T? =
            value?.takeIf { versionAdvances && it != durable }

        /**
         * Normalization runs after the version gate, and the normalized value is what gets
         * compared with the stored expiry.
         */
        val newMessageExpiry = snap.messageExpiry
            ?.takeIf { versionAdvances }
            ?.let { normalizeExpiry(roomId, it) }
            ?.takeIf { it != existing.messageExpiry }
        val newMuteStatus = gatedField(snap.muteStatus, existing.muteStatus)
        val newBlockStatus = gatedField(snap.blockStatus, existing.blockStatus)
        val newMessageClearAnchor = gatedField(snap.messageClearAnchor, existing.messageClearAnchor)
        val newAllowMentionMe = gatedField(snap.allowMentionMe, existing.allowMentionMe)
        val newAllowMentionAll = gatedField(snap.allowMentionAll, existing.allowMentionAll)
        val newAllowGroupCall = gatedField(snap.allowGroupCall, existing.allowGroupCall)
        /**
         * The cursor is written only when strictly higher, so same-version authoritative applies
         * leave the stored version unchanged.
         */
        val cursorToWrite = v.takeIf { it > prev }

        /**
         * The store call is skipped entirely when no field and no cursor would change.
         */
        if (newMuteStatus != null || newBlockStatus != null ||
            newConfidential != null || newMessageExpiry != null || newMessageClearAnchor != null ||
            newAllowMentionMe != null || newAllowMentionAll != null || newAllowGroupCall != null ||
            cursorToWrite != null
        ) {
            dbRoomStore.updateConversationSettings(
                conversationId = roomId,
                muteStatus = newMuteStatus,
                blockStatus = newBlockStatus,
                confidentialMode = newConfidential,
                messageExpiry = newMessageExpiry,
                messageClearAnchor = newMessageClearAnchor,
                conversationConfigVersion = cursorToWrite,
                allowMentionMe = newAllowMentionMe,
                allowMentionAll = newAllowMentionAll,
                allowGroupCall = newAllowGroupCall,
            )
        }

        val update = ConversationSettingUpdate(
            roomId,
            newMuteStatus,
            newBlockStatus,
            newConfidential,
            newMessageExpiry,
            newMessageClearAnchor,
            allowMentionMe = newAllowMentionMe,
            allowMentionAll = newAllowMentionAll,
            allowGroupCall = newAllowGroupCall
        ).takeIf {
            // The cursor is not in this list, so an apply that only advances the version yields no
            // update.
            listOf(newMuteStatus, newBlockStatus, newConfidential,
                newMessageExpiry, newMessageClearAnchor, newAllowMentionMe,
                newAllowMentionAll, newAllowGroupCall)
                .any { v -> v != null }
        }

        L.i {
            "[SettingSync] applier room=$roomId mode=${mode.tag()} v=$v applied=$prev " +
                    "others=$versionAdvances managed=$newConfidential outcome=$outcome"
        }
        /**
         * NEEDS_RECONCILE keeps the job and its intent in place for a later attempt. Every other
         * Final outcome retires them.
         */
        if (mode is Mode.Final && outcome != FinalOutcome.NEEDS_RECONCILE) {
            finalizeJob(mode, roomId, field)
        }
        return Applied(outcome, update)
    }

    private suspend fun decideManagedNormal(
        roomId: String,
        field: SyncField,
        snap: ServerConfigSnapshot,
        source: SnapshotSource,
        prev: Int,
        v: Int,
        authoritative: Boolean,
    ): Int? {
        val sv = snap.confidentialMode ?: return null
        // With no pending toggle, the same version rule as versionAdvances applies, without any
        // minimum.
        if (!syncState.isPending(roomId, field)) {
            val shouldWrite = v > prev || (authoritative && v == prev)
            return if (shouldWrite) sv else null
        }
        // A toggle is pending: only a push for this field's change type may
        // apply, and only if it is newer than the local intent.
        val pushTs = (source as? SnapshotSource.Push)
            ?.takeIf { it.changeType == field.changeType }?.serverTimestamp ?: return null
        // A missing local intent timestamp counts as 0, so any positive push timestamp wins.
        val localTs = syncState.latestIntentTs(roomId, field) ?: 0L
        val serverWins = pushTs > localTs
        L.i { "[SettingSync] applier conflict room=$roomId pushTs=$pushTs localTs=$localTs serverWins=$serverWins" }
        return if (serverWins) sv else null
    }

    private suspend fun isNewestIntent(
        roomId: String,
        field: SyncField,
        mode: Mode.Final
    ): Boolean {
        // A recorded intent whose timestamp differs from this job's means a newer toggle replaced
        // it. Having no intent does not block the job.
        val intent = syncState.activeIntent(roomId, field)
        if (intent != null && intent.ts != mode.jobTs) return false
        // The job counts as newest only if pendingJobs, queried with this job's id, returns
        // nothing.
        return syncState.pendingJobs(roomId, field, mode.jobId).isEmpty()
    }

    private fun finalizeJob(mode: Mode.Final, roomId: String, field: SyncField) {
        // The job is marked finalized under the queue key for this room and field. The intent
        // clear is tied to this job's timestamp.
        syncState.markFinalized(mode.jobId, SettingSyncState.queueKey(roomId, field))
        syncState.clearIntentIf(roomId, field, mode.jobTs)
    }

    /**
     * Pushes whose operator is this account and whose operatorDeviceId equals 1 are skipped before
     * any side effects.
     */
    private fun isOwnPush(push: SnapshotSource.Push): Boolean =
        push.operator != null &&
                push.operator == globalServices.myId &&
                push.operatorDeviceId == 1

    private fun normalizeExpiry(roomId: String, value: Long): Long = when {
        // When the room id equals the account's own id, expiry is always 0. Negative values
        // elsewhere take the archive manager's default, so -1 becomes defaultMessageArchiveTime.
        roomId == globalServices.myId -> 0L
        value >= 0L -> value
        else -> messageArchiveManager.defaultMessageArchiveTime
    }

    /**
     * This label is used only in log lines.
     */
    private fun Mode.tag(): String = when (this) {
        is Mode.Normal -> when (source) {
            is SnapshotSource.Pull -> "pull"
            is SnapshotSource.Push -> "push"
            SnapshotSource.Echo -> "echo"
        }
        is Mode.Final -> "final"
    }

    /**
     * Normal carries the snapshot's source. Final carries the job id, the job's intent timestamp
     * and the minimum version the job needs.
     */
    private sealed class Mode {
        data class Final(val jobId: String, val jobTs: Long, val minVersion: Int) : Mode()

        data class Normal(val source: SnapshotSource) : Mode()
    }
}
