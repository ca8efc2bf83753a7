/*
 * Queues read-receipt jobs for a conversation when its read position moves forward. `send` runs on
 * the IO dispatcher. It starts from the larger of the stored read position and an in-memory
 * high-water mark, then pages through messages from other users shown after that point, up to the
 * new position. `accumulateReadReceipt` groups the timestamps of those messages per sender, and
 * `planReadReceiptJobs` splits each sender's group into bounded jobs, with no jobs for large
 * groups. One more sync-only job, anchored on the latest message, carries the read position to the
 * user's other devices. The high-water map is shared by all calls and is restored when an
 * exception is caught.
 */
package com.jalnoria.android.chat.message

import com.jalnoria.android.PushReadReceiptSendJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.create
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ReadPosition
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.forEachMessagePaged
import org.jalnoria.app.database.getGroupMemberCount
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.wcdb

@Singleton
class ReadReceiptDispatcher @Inject constructor(
    private val dbRoomStore: DBRoomStore,
    private val pushReadReceiptSendJobFactory: PushReadReceiptSendJobFactory,
) {
    /** The read position each conversation's receipts were sent up to, so a later send starts after it. */
    private val sentUpTo = ConcurrentHashMap<String, Long>()

    /**
     * Example: the stored position is 100, the mark is 120 and the new position is 150. The start
     * point is 120, so only messages from others with display times from 121 to 150 are
     * acknowledged. A new position of 110 returns early and queues nothing.
     */
    suspend fun send(forWhat: For, currentReadPosition: Long, readAt: Long) {
        withContext(Dispatchers.IO) {
            // This stays null until this call advances the mark, so the catch block restores only
            // a mark this call changed.
            var recordedFrom: Long? = null
            try {
                // Check if this is a large group (above the configured threshold) - if so, skip sending read receipts to senders
                val isLargeGroup = if (forWhat is For.Group) {
                    val configs = globalServices.globalConfigsManager.newGlobalConfigs
                    // If the config or the value is missing, the threshold becomes
                    // `Double.MAX_VALUE`, so no group counts as large.
                    val threshold = configs?.data?.group?.chatWithoutReceiptThreshold ?: Double.MAX_VALUE
                    val memberCount = wcdb.getGroupMemberCount(forWhat.id)
                    (memberCount > threshold).also {
                        if (it) {
                            L.i { "[${forWhat.id}] Large group with $memberCount members (threshold: $threshold), will skip sending read receipts to senders but will send sync message" }
                        }
                    }
                } else {
                    false
                }

                // Taking the maximum stops a send that is still queued or in flight from being
                // repeated before the stored position catches up.
                val lastReadPosition = maxOf(dbRoomStore.getMessageReadPosition(forWhat), sentUpTo[forWhat.id] ?: 0L)
                
                // If the current read position is less than or equal to the last one, no need to send receipts
                if (currentReadPosition <= lastReadPosition) {
                    L.d { "[Chat][${forWhat.id}] Read recipient already sent at position: $lastReadPosition, no need to resend." }
                    return@withContext
                }
                // The mark is advanced before the query so that a concurrent call for the same
                // conversation sees it and skips the overlapping range. `maxOf` means the mark
                // never moves backwards.
                sentUpTo.merge(forWhat.id, currentReadPosition, ::maxOf)
                // This is the value the mark is restored to if a later step throws.
                recordedFrom = lastReadPosition

                // Build SQL query to filter messages at database level
                val minPosition = lastReadPosition
                val maxPosition = currentReadPosition
                val selfUid = globalServices.myId

                // A message shown exactly at lastReadPosition had its receipt then.
                val whereClause = DBMessageModel.roomId.eq(forWhat.id)
                    .and(DBMessageModel.fromWho.notEq(selfUid))
                    .and(DBMessageModel.systemShowTimestamp.gt(minPosition))
                    .and(DBMessageModel.systemShowTimestamp.le(maxPosition))

                // Stream messages at the database level (page size bounds memory); accumulate
                // the same per-sender timestamps + max message and the overall latest message.
                var localLastMessage: MessageModel? = null
                // This holds one accumulator per sender, keyed by `fromWho`.
                val perSender: HashMap<String, SenderReadReceiptAcc> = hashMapOf()

                // `localLastMessage` tracks the single highest display time across all senders. On
                // a tie, the first message seen is kept.
                forEachMessagePaged(whereClause) { msg ->
                    accumulateReadReceipt(perSender, msg)
                    val last = localLastMessage
                    if (last == null || msg.systemShowTimestamp > last.systemShowTimestamp) {
                        localLastMessage = msg
                    }
                }

                // `perSender` is empty exactly when no message matched, so reaching the code below
                // guarantees `localLastMessage` is non-null.
                if (perSender.isEmpty()) {
                    L.i { "[${forWhat.id}] No messages to send read receipt for" }
                    return@withContext
                }

                // For a large group `plans` is empty, so only the sync-only job below is queued.
                val plans = planReadReceiptJobs(perSender, isLargeGroup)
                if (isLargeGroup) {
                    L.i { "[${forWhat.id}] Large group: skipping read receipt jobs, will only send sync message" }
                }
                plans.forEach { plan ->
                    L.i { "[Chat][${forWhat.id}] Creating read receipt job for ${plan.recipientId}, messages=${plan.timeStamps.size}" }

                    // Create ReadPosition with this sender's max message
                    val readPosition = ReadPosition(
                        sessionId = (forWhat as? For.Group)?.id,
                        readAt = readAt,
                        lastDisplayPositionId = plan.maxMessage.systemShowTimestamp,
                        lastReadNotifySequenceId = plan.maxMessage.notifySequenceId,
                        lastReadMessageSequenceId = plan.maxMessage.sequenceId
                    )

                    // Each job acknowledges one chunk of timestamps to its sender, and every chunk
                    // carries that sender's latest message as its position anchor.
                    ApplicationDependencies.getJobManager().add(
                        pushReadReceiptSendJobFactory.create(
                            recipientId = plan.recipientId,
                            forWhat = forWhat,
                            timeStamps = plan.timeStamps,
                            readPosition = readPosition,
                            attempt = 0,
                            needPush = true,
                            syncReadStatus = false
                        )
                    )
                }

                // Always create a sync-only job to sync read position to other devices of the current user.
                // Use the latest message's sender as recipient, and set syncReadStatus = true.
                val latest = localLastMessage!!
                // `accumulateReadReceipt` groups messages with no sender under one shared key, but
                // the sync job needs a real recipient, so it is skipped here instead.
                val latestSender = latest.fromWho
                if (latestSender == null) {
                    L.w { "[${forWhat.id}] sync-only read-position job skipped: max message ${latest.timeStamp} has null fromWho" }
                } else {

                    // Create ReadPosition with the maximum message for sync
                    val syncReadPosition = ReadPosition(
                        sessionId = (forWhat as? For.Group)?.id,
                        readAt = readAt,
                        lastDisplayPositionId = latest.systemShowTimestamp,
                        lastReadNotifySequenceId = latest.notifySequenceId,
                        lastReadMessageSequenceId = latest.sequenceId
                    )

                    L.i { "[${forWhat.id}] Creating sync-only job to sync read position to self's other devices, maxTimestamp=${latest.systemShowTimestamp}" }
                    // `needPush` is false and `syncReadStatus` is true, so this job only syncs the
                    // user's own devices and does not send a receipt for the timestamp.
                    ApplicationDependencies.getJobManager().add(
                        pushReadReceiptSendJobFactory.create(
                            recipientId = latestSender,
                            forWhat = forWhat,
                            timeStamps = listOf(latest.timeStamp),
                            readPosition = syncReadPosition,
                            attempt = 0,
                            needPush = false,
                            syncReadStatus = true
                        )
                    )
                }
            } catch (e: Exception) {
                L.e { "[${forWhat.id}] Error sending read recipient: ${e.stackTraceToString()}" }
                // `replace` restores the mark only while it still equals `currentReadPosition`, so
                // a later call that moved it is not undone. Jobs added before the exception stay
                // queued.
                recordedFrom?.let { sentUpTo.replace(forWhat.id, currentReadPosition, it) }
            }
        }
    }

    companion object {
        /**
         * This is the default chunk size used by `planReadReceiptJobs`.
         */
        const val MAX_TIMESTAMPS_PER_RECEIPT = 1000

        /**
         * Plans read receipt jobs per sender, returning none for large groups. Each sender's
         * timestamps are split into chunks of at most [chunkCap] so a single job's payload stays bounded.
         */
        internal fun planReadReceiptJobs(
            perSender: Map<String, SenderReadReceiptAcc>,
            isLargeGroup: Boolean,
            chunkCap: Int = MAX_TIMESTAMPS_PER_RECEIPT,
        ): List<ReadReceiptJobPlan> {
            // Large groups get no per-sender jobs at all.
            if (isLargeGroup) return emptyList()
            // Example: one sender with 2500 timestamps and a cap of 1000 yields three plans of
            // 1000, 1000 and 500 timestamps. All three share the same `maxMessage`.
            return buildList {
                perSender.forEach { (recipientId, acc) ->
                    acc.timeStamps.chunked(chunkCap).forEach { chunk ->
                        add(
                            ReadReceiptJobPlan(
                                recipientId = recipientId,
                                timeStamps = chunk,
                                maxMessage = acc.maxMessage
                            )
                        )
                    }
                }
            }
        }

        internal fun accumulateReadReceipt(perSender: HashMap<String, SenderReadReceiptAcc>, msg: MessageModel) {
            // Messages with a null `fromWho` are grouped together under one shared key.
            val sender = msg.fromWho ?: ""
            val existing = perSender[sender]
            if (existing == null) {
                // The first message from a sender creates the accumulator and becomes its initial
                // maximum.
                perSender[sender] = SenderReadReceiptAcc(maxMessage = msg, timeStamps = mutableListOf(msg.timeStamp))
            } else {
                existing.timeStamps.add(msg.timeStamp)
                // The comparison is strict, so on equal display times the message seen first stays
                // as the anchor.
                if (msg.systemShowTimestamp > existing.maxMessage.systemShowTimestamp) {
                    existing.maxMessage = msg
                }
            }
        }
    }
}
