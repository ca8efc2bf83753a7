package com.jalnoria.android.chat.messages

import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingTicket
import com.jalnoria.android.base.monitor.DeliveryChannel
import com.tencent.wcdb.core.Table
import com.tencent.wcdb.winq.Order
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBPendingMessageModelNew
import org.jalnoria.app.database.models.PendingMessageModelNew

/**
 * Received envelopes kept on this device (in table [tableName]) until they are processed: each is
 * processed oldest first under its own receive ticket, and leaves the table once processed or
 * when older than [MAX_AGE_MS]. A refused ticket (messaging paused) stops the run.
 */
abstract class EnvelopeRetryQueue(
    private val envelopToMessageProcessor: EnvelopToMessageProcessor,
    private val wcdb: WCDB,
    private val messagingGate: MessagingGate,
    private val tableName: String,
    private val channel: DeliveryChannel,
) {
    private val gson = Gson()
    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var table: Table<PendingMessageModelNew>

    @Volatile private var started = false

    fun initWhenInject() {
        if (!wcdb.db.tableExist(tableName)) wcdb.db.createTable(tableName, DBPendingMessageModelNew)
        table = wcdb.db.getTable(tableName, DBPendingMessageModelNew)
    }

    /** Keeps [envelope] (once per guid) for a later run. */
    fun add(envelope: Envelope) {
        table.insertOrReplaceObject(PendingMessageModelNew().apply {
            messageId = envelope.guid
            originalMessageTimeStamp = envelope.timestamp
            messageEnvelopBytes = gson.toJson(envelope).toByteArray(Charsets.UTF_8)
        })
    }

    fun count(): Int = table.getAllObjects().size

    /** Processes what is kept now and on every later [triggerProcess]. */
    fun start() {
        started = true
        triggerProcess()
    }

    fun triggerProcess() {
        if (!started) return
        scope.launch { runQueue { messagingGate.tryAdmit(AdmissionKind.RECEIVE, tableName) } }
    }

    /** Drains the queue on behalf of the pause [owner]; returns how many envelopes are left. */
    suspend fun drainAsOwner(owner: String): Int {
        runQueue { messagingGate.tryAdmitAsOwner(owner, AdmissionKind.RECEIVE, tableName) }
        return count()
    }

    /** One run over the kept envelopes; returns how many were processed. */
    suspend fun runQueue(admit: () -> MessagingTicket?): Int = mutex.withLock {
        var processed = 0
        val now = System.currentTimeMillis()
        for (row in table.getAllObjects(null, DBPendingMessageModelNew.originalMessageTimeStamp.order(Order.Asc))) {
            val where = DBPendingMessageModelNew.messageId.eq(row.messageId)
            val envelope = runCatching { gson.fromJson(String(row.messageEnvelopBytes, Charsets.UTF_8), Envelope::class.java) }.getOrNull()
            if (envelope == null || now - row.originalMessageTimeStamp > MAX_AGE_MS) {
                L.w { "[$tableName] dropped ${row.messageId}" }
                table.deleteObjects(where)
                continue
            }
            val ticket = admit() ?: break
            val handled = ticket.use {
                try {
                    envelopToMessageProcessor.process(envelope, channel)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    L.e(e) { "[$tableName] ${row.messageId} failed" }
                    false
                }
            }
            if (handled) {
                table.deleteObjects(where)
                processed++
            }
        }
        processed
    }

    private companion object {
        /** Envelopes older than this are no longer worth processing. */
        const val MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000
    }
}
