package com.jalnoria.android.migration.v2.pause

import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope
import com.jalnoria.android.chat.messages.MigrationRetryQueueDrain
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Migration pause composition for the sender side: wires the pause state + gate + login
 * scope + retry-queue drain into the [SenderPauseSession] that owns one migration attempt.
 */
@Singleton
class SenderMessagePause @Inject constructor(
    private val pause: MigrationMessagePause,
    private val gate: MessagingGate,
    private val loginScope: MigrationPauseLoginScope,
    private val retryDrain: MigrationRetryQueueDrain,
    private val pendingStore: PendingVerdictStore,
) {
    /** One session per migration attempt. */
    fun newSession(owner: String, persistReceipt: Boolean = true): SenderPauseSession =
        SenderPauseSession(
            owner = owner,
            pause = pause,
            gate = gate,
            scope = loginScope::current,
            drainRetryQueues = retryDrain::drainAsOwner,
            // the resumption receipt is only persisted when persistReceipt is set
            receiptEdit = if (persistReceipt) pendingStore::saveEdit else null,
        )

}
