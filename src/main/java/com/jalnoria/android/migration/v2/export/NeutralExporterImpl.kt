/*
 * Turns the local chat database into a stream of neutral migration records and measures that
 * stream ahead of time. export() reads group keys, then rooms, then messages page by page in
 * ascending databaseId order, and emits each message followed by its attachment records, with a
 * per-room read ladder. While it projects attachments it records where each encrypted file lives
 * under the attachment's stable ref, and attachmentByteSource() later serves bytes only for refs
 * recorded this way. walk() repeats the same room-skipping and paging rules without emitting, so
 * preCount() and estimate() can report counts and carried bytes up front. selfUid and
 * includeAttachments are mutable settings that every pass reads, so they need their values before
 * any of these calls.
 */
package com.jalnoria.android.migration.v2.export

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.migration.v2.PerConversationTally
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.AttachmentBytes
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.container.RecordJsonCodec
import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.readtime.ReadLadder
import com.jalnoria.android.migration.v2.readtime.ReadLadderBuilder
import com.tencent.wcdb.winq.Order
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReadInfoModel

/**
 * One shared instance holds the mutable settings below and the ref-to-plan map, so export, the
 * counting methods and the byte source all see the same state.
 */
@Singleton
class NeutralExporterImpl @Inject constructor(
    private val readSource: MigrationReadSource,
) : NeutralExporter {

    /**
     * Picks out the user's own room, which is exported even without display content, and is passed
     * to the projections to tell outgoing messages from incoming ones.
     */
    var selfUid: String = ""

    /** When false, only voice-note bytes are carried. */
    var includeAttachments: Boolean = true

    /** Resolves the directory holding an attachment's files for a local id or owner key. */
    internal var attachmentDir: (String) -> String = FileUtil::getMessageAttachmentFilePath

    /**
     * Maps a stable attachment ref to its located encrypted file. export fills it as it projects
     * attachments, and attachmentByteSource reads it. It is a plain HashMap with no locking.
     */
    private val refToPlan = HashMap<String, BytePlan>()

    override fun export(): Flow<NeutralRecord> = flow {
        L.i { "[MigrationV2][Export] start" }
        // Each run starts from an empty map, so the byte source only answers for refs recorded by
        // the most recent export collection. That includes the partial run started by
        // sampleMessageBytes.
        refToPlan.clear()

        var nGroupKey = 0
        for (k in readSource.groupCryptoKeys.allObjects) {
            currentCoroutineContext().ensureActive()
            emit(NeutralRecord.GroupKey(NeutralProjections.groupKey(k)))
            nGroupKey++
        }

        // Rooms other than the self room that have no display content are skipped entirely.
        var nConversation = 0
        // Filled in a first pass over all rooms so that the ladder pass and the message pages can
        // test membership before any conversation is emitted.
        val skippedEmptyRooms = HashSet<String>()
        val convRooms = HashSet<String>()
        val rooms = readSource.room.allObjects
        for (r in rooms) {
            if (r.roomId != selfUid && r.lastDisplayContent.isNullOrEmpty()) {
                skippedEmptyRooms.add(r.roomId)
            }
        }
        // Per-room incoming-read ladder built from the source messages (skipped rooms
        // excluded) plus each room's read position, used by every Conversation/Message
        // projection below.
        val roomReadPositions = rooms.associate { it.roomId to it.readPosition }
        // Reads every message once before any conversation record goes out, because each
        // conversation projection needs its room's finished ladder.
        val readLadders = buildReadLadders(skippedEmptyRooms, roomReadPositions)
        for (room in rooms) {
            currentCoroutineContext().ensureActive()
            if (room.roomId in skippedEmptyRooms) continue
            // Read-info rows are fetched per room by room id and given to the conversation
            // projection together with the ladder.
            val readInfo = readSource.readInfo.getAllObjects(DBReadInfoModel.roomId.eq(room.roomId))
            val ladder = readLadders[room.roomId] ?: ReadLadder.EMPTY
            emit(
                NeutralRecord.ConversationLocal(
                    NeutralProjections.conversationLocal(room, readInfo, ladder, selfUid)
                )
            )
            nConversation++
            convRooms.add(room.roomId)
        }

        var nMessage = 0
        var nAttachment = 0
        var nAttachmentPointerOnly = 0
        var nTimerRaw = 0
        val perRoomCounts = HashMap<String, Int>()
        // Attachment sub-structures are loaded per page of messages.
        var lastId = 0L
        // Keyset paging on databaseId: each query asks for at most PAGE rows with an id above the
        // last one seen. For example, 1,200 messages arrive as pages of 500, 500 and 200.
        while (true) {
            currentCoroutineContext().ensureActive()
            val msgs = readSource.message.getAllObjects(
                DBMessageModel.databaseId.gt(lastId),
                DBMessageModel.databaseId.order(Order.Asc),
                PAGE
            )
            if (msgs.isEmpty()) break
            // Attachments and owned attachments for the whole page are loaded in one go and then
            // looked up per message below.
            val resident = SubStructurePage.load(readSource, msgs)
            for (m in msgs) {
                currentCoroutineContext().ensureActive()
                // A message with a null roomId is not in the set, so it is still exported, keyed
                // under the empty string for ladder, read-position and per-room count lookups.
                if (m.roomId in skippedEmptyRooms) continue

                // The ladder and the read position fall back to EMPTY and 0 when the room key has
                // no entry.
                val nm = NeutralProjections.message(
                    readSource, m, selfUid,
                    readLadders[m.roomId ?: ""] ?: ReadLadder.EMPTY,
                    roomReadPositions[m.roomId ?: ""] ?: 0L
                )
                // Counts messages that carry an expiry start time; the total is logged as
                // exceptions next to the ladder figures.
                if (nm.expireStartedAt != null) nTimerRaw++
                emit(NeutralRecord.Message(nm))
                nMessage++
                val roomKey = m.roomId ?: ""
                perRoomCounts[roomKey] = (perRoomCounts[roomKey] ?: 0) + 1

                // Each attachment record follows its own message record, so a consumer sees the
                // message before its attachments.
                for (am in resident.attachmentsOf(m)) {
                    // Projecting also stores the byte plan under the stable ref, which
                    // attachmentByteSource needs later.
                    val nr = projectNormalAttachment(am, m.id)
                    if (nr.pointerOnly) nAttachmentPointerOnly++
                    emit(NeutralRecord.Attachment(nr))
                    nAttachment++
                }

                // Owned attachments use their authority id, not the message id, as the fallback
                // directory key.
                for (oa in resident.ownedAttachmentsOf(m)) {
                    val nr = projectOwnedAttachment(oa)
                    if (nr.pointerOnly) nAttachmentPointerOnly++
                    emit(NeutralRecord.Attachment(nr))
                    nAttachment++
                }
            }
            lastId = msgs.last().databaseId
            // A page shorter than PAGE means no rows are left. A full final page costs one more
            // query, which returns empty and breaks above.
            if (msgs.size < PAGE) break
        }
        // bytes-carried is the difference of the two counters, e.g. 120 attachments with 20
        // pointer-only gives 100.
        L.i {
            "[MigrationV2][Export] done groupKeys=$nGroupKey conversations=$nConversation messages=$nMessage" +
                " attachments=$nAttachment pointerOnly=$nAttachmentPointerOnly" +
                " (bytes-carried=${nAttachment - nAttachmentPointerOnly})" +
                " skippedEmptyRooms=${skippedEmptyRooms.size}"
        }
        L.i {
            val ladderRows = readLadders.values.sumOf { it.rows.size }
            "[MigrationV2][Export] read ladders rooms=${readLadders.size} rows=$ladderRows" +
                " exceptions=$nTimerRaw"
        }
        L.i {
            "[MigrationV2][Export] per-conversation rooms=${convRooms.size}" +
                " msgCounts=${PerConversationTally.format(perRoomCounts)}"
        }
    }

    /** Builds each non-skipped room's read ladder from its incoming messages that have a read time. */
    private suspend fun buildReadLadders(
        skippedEmptyRooms: Set<String>,
        roomReadPositions: Map<String, Long>,
    ): Map<String, ReadLadder> {
        // Room id mapped to its incoming reads, each pairing the message's server time with its
        // read time.
        val incoming = HashMap<String, MutableList<ReadLadderBuilder.IncomingRead>>()
        var lastId = 0L
        while (true) {
            currentCoroutineContext().ensureActive()
            val msgs = readSource.message.getAllObjects(
                DBMessageModel.databaseId.gt(lastId),
                DBMessageModel.databaseId.order(Order.Asc),
                PAGE
            )
            if (msgs.isEmpty()) break
            for (m in msgs) {
                val roomId = m.roomId
                // Messages with no room, or in a skipped room, add nothing to any ladder.
                if (roomId == null || roomId in skippedEmptyRooms) continue
                // Only incoming messages with a positive read time count; outgoing messages and
                // those with read time 0 are left out.
                if (!NeutralProjections.isOutgoing(m, selfUid) && m.readTime > 0L) {
                    incoming.getOrPut(roomId) { ArrayList() }
                        .add(ReadLadderBuilder.IncomingRead(NeutralProjections.serverAt(m), m.readTime))
                }
            }
            lastId = msgs.last().databaseId
            if (msgs.size < PAGE) break
        }
        // Iterates the read positions rather than the collected reads, so a kept room with no
        // incoming reads still gets a ladder built from an empty list and its read position.
        return roomReadPositions
            .filterKeys { it !in skippedEmptyRooms }
            .mapValues { (roomId, readPosition) ->
                ReadLadderBuilder.build(incoming[roomId] ?: emptyList(), readPosition)
            }
    }

    /** Carried attachment bytes, taken from the same walk as preCount. */
    override suspend fun estimateCarriedAttachmentBytes(): Long = preCount().attachmentBytes

    /** Records, carried attachments and their bytes from a single walk. */
    override suspend fun preCount(): ContainerTotals {
        // walk emits nothing and leaves refToPlan unchanged, so this can run before export without
        // recording any refs.
        val w = walk()
        return ContainerTotals(w.records, w.carried, w.carriedBytes)
    }

    /** Size estimate: the plaintext cost is the record count times a sampled average message
     * size (1024 bytes when nothing could be sampled). */
    suspend fun estimate(): ExportEstimate {
        val w = walk()
        // Every record, group keys and conversations included, is weighted at the average message
        // size. For example, 10,000 records at 800 bytes gives 8,000,000, and with no sample the
        // same count gives 10,240,000.
        val plaintext = w.records * (sampleMessageBytes() ?: 1024L)
        return ExportEstimate(w.records, plaintext, w.carriedBytes, w.voiceNoteBytes)
    }

    /** Average encoded size of a bounded run of real Message records; null when none was sampled. */
    private suspend fun sampleMessageBytes(): Long? {
        val codec = RecordJsonCodec()
        var count = 0
        var total = 0L
        try {
            // Runs a real export and keeps only the first PREVIEW_SAMPLE Message records, with
            // take stopping collection after that. The run also clears and partly refills
            // refToPlan.
            export().filter { it is NeutralRecord.Message }.take(PREVIEW_SAMPLE)
                .collect { r ->
                    count++
                    total += codec.encodeRecord(r).toByteArray(Charsets.UTF_8).size
                }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the caller's coroutine still stops; any other failure
            // keeps whatever was summed so far.
            if (e is CancellationException) throw e
            L.w { "[MigrationV2][Export] record sampling failed, using the nominal weight: ${e.message}" }
        }
        // Integer division truncates: records of 700, 701 and 703 bytes average 701.
        return if (count == 0) null else total / count
    }

    /** The single counting walk behind preCount and estimate; emits nothing. */
    private suspend fun walk(): Walk {
        var records = 0
        // Follows export's order and rules: one record per group key, one per kept room, then one
        // per message and per attachment. On unchanged data this matches the number of records
        // export emits.
        records += readSource.groupCryptoKeys.allObjects.size
        val skipped = HashSet<String>()
        for (r in readSource.room.allObjects) {
            if (r.roomId == selfUid || !r.lastDisplayContent.isNullOrEmpty()) records++
            else skipped.add(r.roomId)
        }
        var carried = 0
        var carriedBytes = 0L
        var voiceNoteBytes = 0L
        var lastId = 0L
        while (true) {
            currentCoroutineContext().ensureActive()
            val msgs = readSource.message.getAllObjects(
                DBMessageModel.databaseId.gt(lastId),
                DBMessageModel.databaseId.order(Order.Asc),
                PAGE
            )
            if (msgs.isEmpty()) break
            val resident = SubStructurePage.load(readSource, msgs)
            for (m in msgs) {
                currentCoroutineContext().ensureActive()
                if (m.roomId in skipped) continue
                records++
                for (a in resident.attachmentsOf(m)) {
                    // Counted whether or not bytes are found, since export emits a record for
                    // every attachment.
                    records++
                    val len = planFileLength(stableAttachmentRef(a)?.let { resolveBytePlan(a, m.id) })
                    // A missing or zero-length file gives 0 and is not counted as carried.
                    if (len > 0) {
                        carried++
                        carriedBytes += len
                        // Voice-note bytes are tallied only for message attachments, not for owned
                        // ones.
                        if (isVoiceNote(a)) voiceNoteBytes += len
                    }
                }
                for (oa in resident.ownedAttachmentsOf(m)) {
                    records++
                    val len = planFileLength(resolveBytePlan(oa.model, oa.model.authorityId?.toString()))
                    if (len > 0) {
                        carried++
                        carriedBytes += len
                    }
                }
            }
            lastId = msgs.last().databaseId
            if (msgs.size < PAGE) break
        }
        L.i {
            "[MigrationV2][Export] preCount records=$records carriedAttachments=$carried" +
                " carriedBytes=$carriedBytes voiceNoteBytes=$voiceNoteBytes includeAttachments=$includeAttachments" +
                " skippedEmptyRooms=${skipped.size}"
        }
        return Walk(records, carried, carriedBytes, voiceNoteBytes)
    }

    /**
     * Totals from one walk: all records, carried attachments, their bytes, and the voice-note
     * share of those bytes.
     */
    private class Walk(
        val records: Int,
        val carried: Int,
        val carriedBytes: Long,
        val voiceNoteBytes: Long,
    )

    /**
     * Zero when there is no plan or when the encrypted file no longer exists at its path.
     */
    private fun planFileLength(plan: BytePlan?): Long =
        plan?.let { File(it.encryptPath).takeIf { f -> f.exists() }?.length() } ?: 0L

    /**
     * The boolean passed on says whether bytes were located. The ref is passed so the record
     * carries the same key that the map uses.
     */
    internal fun projectNormalAttachment(am: AttachmentModel, messageId: String?): NeutralAttachment {
        // Bytes are only resolved for attachments that have a stable ref to register them under.
        val ref = stableAttachmentRef(am)
        val plan = ref?.let { resolveBytePlan(am, messageId) }
        if (plan != null && ref != null) refToPlan[ref] = plan
        return NeutralProjections.attachment(
            am,
            plan != null,
            stableRefOverride = ref,
        )
    }

    private fun stableAttachmentRef(am: AttachmentModel): String? = NeutralProjections.attachmentStableRef(am)

    /**
     * Looks for bytes under the attachment's own localId first, then under its authority id, and
     * stores the plan only when a stable ref exists. The owner fields and host message id from oa
     * go into the record.
     */
    internal fun projectOwnedAttachment(oa: NeutralProjections.OwnedAttachment): NeutralAttachment {
        val authorityId = oa.model.authorityId?.toString()
        val plan = resolveBytePlan(oa.model, authorityId)
        val ref = stableAttachmentRef(oa.model)
        // The plan is resolved before the ref is checked, so the record reports bytes as found
        // even when no ref was stored.
        if (plan != null && ref != null) refToPlan[ref] = plan
        return NeutralProjections.attachment(
            oa.model,
            plan != null,
            oa.owner,
            oa.ownerAuthor,
            oa.ownerSentAt,
            ref,
            oa.hostMessageId,
        )
    }

    /** Voice notes are carried even when attachments are excluded. The attachment's own
     * localId directory is tried first, then the owner key's. */
    private fun resolveBytePlan(
        am: AttachmentModel,
        ownerLocalId: String?,
    ): BytePlan? {
        // Without a file name, or with a key that EncryptedAttachmentAccess rejects, no bytes are
        // located.
        if (am.fileName.isNullOrEmpty() || !EncryptedAttachmentAccess.isUsableKey(am.key)) return null
        // Example: with includeAttachments false, an image returns null here, while a flags-1
        // audio/aac note goes on to the path lookups.
        if (!includeAttachments && !isVoiceNote(am)) return null
        val localId = am.localId
        if (!localId.isNullOrEmpty()) {
            // The directory and file name are joined with no separator, so attachmentDir must
            // return a path that already ends in one.
            planForPath(attachmentDir(localId) + am.fileName)?.let { return it }
        }
        if (!ownerLocalId.isNullOrEmpty()) {
            planForPath(attachmentDir(ownerLocalId) + am.fileName)?.let { return it }
        }
        return null
    }

    // flags == 1 marks a voice message; the content type is a MIME string.
    private fun isVoiceNote(am: AttachmentModel): Boolean =
        am.flags == 1 && am.contentType?.contains("audio") == true

    private fun planForPath(path: String): BytePlan? {
        // A plan exists only when an encrypted copy is present, and it stores the absolute path of
        // that encrypted file.
        if (!EncryptedAttachmentAccess.hasEncrypted(path)) return null
        return BytePlan(EncryptedAttachmentAccess.encryptedFile(path).absolutePath)
    }

    /**
     * Looks each ref up in refToPlan, so it returns bytes only for attachments that an export run
     * has already projected.
     */
    override fun attachmentByteSource(): AttachmentByteSource = AttachmentByteSource { ref ->
        val plan = refToPlan[ref] ?: run {
            L.w { "[MigrationV2][Export] no byte plan for attachment ref=$ref" }
            return@AttachmentByteSource null
        }
        // The file is checked again at read time, because it may have been removed after the plan
        // was stored.
        val file = File(plan.encryptPath).takeIf { it.exists() } ?: run {
            L.w { "[MigrationV2][Export] at-rest ciphertext vanished ref=$ref" }
            return@AttachmentByteSource null
        }
        // The length is the encrypted file's size, and the opened stream goes to the caller;
        // nothing here closes it.
        AttachmentBytes(file.length(), FileInputStream(file))
    }

}

/**
 * Rows per message query, shared by export, buildReadLadders and walk.
 */
private const val PAGE = 500L

/** Number of Message records sampled for the plaintext size estimate. */
private const val PREVIEW_SAMPLE = 50
