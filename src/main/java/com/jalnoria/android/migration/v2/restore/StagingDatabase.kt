/*
 * Wraps a WCDB database at a staging path as the write target the importer fills during restore.
 * Construction opens the database, with a cipher key if one is given, and creates every table it
 * uses. The insert and update methods write model rows, and the query methods load candidate rows
 * that RoomStateSupport turns into derived room state. Instances come only from create, which
 * first removes leftover staging files. close checkpoints the WAL into the main file before
 * closing and keeps the file on disk for promotion, while discard closes and deletes it.
 */
package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.importer.LatestMessagePreviewInfo
import com.jalnoria.android.migration.v2.importer.RoomDerivedState
import com.jalnoria.android.migration.v2.importer.RoomStateSupport
import com.jalnoria.android.migration.v2.importer.WcdbWriteTarget
import com.tencent.wcdb.base.Value
import com.tencent.wcdb.core.Database
import com.tencent.wcdb.core.Table
import com.tencent.wcdb.orm.TableBinding
import com.tencent.wcdb.winq.Column
import com.tencent.wcdb.winq.Order
import org.jalnoria.app.database.WCDBKeyManager
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBForwardContextModel
import org.jalnoria.app.database.models.DBForwardModel
import org.jalnoria.app.database.models.DBGroupCryptoKeysModel
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBMentionModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBPendingMessageModelNew
import org.jalnoria.app.database.models.DBQuoteModel
import org.jalnoria.app.database.models.DBReactionModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.DBSharedContactModel
import org.jalnoria.app.database.models.DBSharedContactPhoneModel
import org.jalnoria.app.database.models.ForwardContextModel
import org.jalnoria.app.database.models.ForwardModel
import org.jalnoria.app.database.models.GroupCryptoKeysModel
import org.jalnoria.app.database.models.MentionModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.PendingMessageModelNew
import org.jalnoria.app.database.models.QuoteModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.models.ReadInfoModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.models.SharedContactModel
import org.jalnoria.app.database.models.SharedContactPhoneModel
import java.io.Closeable
import java.io.File

/** staging 库上的 [WcdbWriteTarget]。 */
class StagingDatabase private constructor(
    val stagingDbPath: String,
    val stagingKey: ByteArray?,
) : WcdbWriteTarget, Closeable {
    private val db: Database = Database(stagingDbPath).apply {
        stagingKey?.let { setCipherKey(it) }
        // 懒打开：实际打开数据库文件。journal_mode 是幂等探针。
        execute("PRAGMA journal_mode")
    }.also {
        // Logs only whether a key was set, never the key bytes.
        L.i { "[MigrationV2][Restore] staging DB opened path=$stagingDbPath keyed=${stagingKey != null}" }
    }

    /**
     * Each field creates its table if it does not exist and then keeps a handle to it. All schema
     * setup is done before any write method can run.
     */
    private val messageTable: Table<MessageModel> = table("message", DBMessageModel)
    private val quoteTable: Table<QuoteModel> = table("quote", DBQuoteModel)
    private val forwardContextTable: Table<ForwardContextModel> = table("forward_context", DBForwardContextModel)
    private val forwardTable: Table<ForwardModel> = table("forward", DBForwardModel)
    private val mentionTable: Table<MentionModel> = table("mention", DBMentionModel)
    private val reactionTable: Table<ReactionModel> = table("reaction", DBReactionModel)
    private val roomTable: Table<RoomModel> = table("room", DBRoomModel)
    private val attachmentTable: Table<AttachmentModel> = table("attachment", DBAttachmentModel)
    private val groupCryptoKeysTable: Table<GroupCryptoKeysModel> = table("group_crypto_keys", DBGroupCryptoKeysModel)
    private val sharedContactTable: Table<SharedContactModel> = table("shared_contact", DBSharedContactModel)
    private val sharedContactPhoneTable: Table<SharedContactPhoneModel> =
        table("shared_contact_phone", DBSharedContactPhoneModel)
    private val readInfoTable: Table<ReadInfoModel> = table("read_info", DBReadInfoModel)
    private val pendingMessageNew: Table<PendingMessageModelNew> = table("pending_message_new", DBPendingMessageModelNew)

    /**
     * This table is created so the staging schema includes it, but no field holds a handle to it.
     */
    init {
        db.createTable("group_member_contactor", DBGroupMemberContactorModel)
    }

    /**
     * createTable must run before getTable so the returned handle points at an existing table.
     */
    private fun <T : Any> table(tableName: String, binding: TableBinding<T>): Table<T> {
        db.createTable(tableName, binding)
        return db.getTable(tableName, binding)
    }

    /**
     * The lambda returns true, so WCDB commits when block finishes normally. An exception thrown
     * inside block escapes runTransaction instead of committing.
     */
    override fun runInTransaction(block: () -> Unit) {
        db.runTransaction {
            block()
            true
        }
    }

    override fun insertQuote(model: QuoteModel): Long {
        quoteTable.insertObject(model)
        return model.databaseId.toLong() // WCDB ORM 插入后回写自增主键
    }

    /**
     * The returned databaseId is the value that latestMessagePreviewInfo later matches against
     * DBForwardContextModel.databaseId.
     */
    override fun insertForwardContext(model: ForwardContextModel): Long {
        forwardContextTable.insertObject(model)
        return model.databaseId
    }

    override fun insertForward(model: ForwardModel): Long {
        forwardTable.insertObject(model)
        return model.databaseId
    }

    override fun insertMessage(model: MessageModel) {
        messageTable.insertObject(model)
    }

    override fun insertAttachment(model: AttachmentModel) {
        attachmentTable.insertObject(model)
    }

    override fun insertMention(model: MentionModel) {
        mentionTable.insertObject(model)
    }

    override fun insertReaction(model: ReactionModel) {
        reactionTable.insertObject(model)
    }

    override fun insertSharedContact(model: SharedContactModel): Long {
        sharedContactTable.insertObject(model)
        return model.databaseId.toLong()
    }

    override fun insertSharedContactPhone(model: SharedContactPhoneModel) {
        sharedContactPhoneTable.insertObject(model)
    }

    override fun upsertRoom(model: RoomModel) {
        roomTable.insertObject(model)
    }

    /**
     * insertOrReplace is used here, so a row that clashes on a unique key replaces the stored row
     * instead of failing the insert.
     */
    override fun insertReadInfo(model: ReadInfoModel) {
        readInfoTable.insertOrReplaceObject(model)
    }

    override fun insertGroupKey(model: GroupCryptoKeysModel) {
        groupCryptoKeysTable.insertOrReplaceObject(model)
    }

    override fun insertPendingEnvelope(model: PendingMessageModelNew) {
        pendingMessageNew.insertOrReplaceObject(model)
    }

    /**
     * Sets readTime only on messages in this room that are still unread (readTime 0) and were not
     * sent by selfUid. For example, with maxServerTime 1000, a message at 1000 is marked and one
     * at 1001 is not. Messages that already have a readTime keep it.
     */
    override fun markReadUpTo(roomId: String, maxServerTime: Long, readAt: Long, selfUid: String) {
        messageTable.updateValue(
            readAt,
            DBMessageModel.readTime,
            DBMessageModel.roomId.eq(roomId)
                .and(DBMessageModel.readTime.eq(0L))
                .and(DBMessageModel.fromWho.notEq(selfUid))
                .and(DBMessageModel.systemShowTimestamp.le(maxServerTime)),
        )
    }

    /**
     * Changes only the status column, setting it to 0, on the attachment row whose id matches. No
     * row is touched if the id is unknown.
     */
    override fun markAttachmentBytesAbsent(attachmentId: String) {
        attachmentTable.updateValue(
            0,
            DBAttachmentModel.status,
            DBAttachmentModel.id.eq(attachmentId),
        )
    }

    /**
     * Rooms with a null or empty roomId are dropped. Each remaining room costs one query that
     * looks for any message, and only rooms with at least one message are kept.
     */
    override fun roomIdsWithMessages(): List<String> =
        roomTable.getAllObjects().mapNotNull { it.roomId?.takeIf(String::isNotEmpty) }.filter { roomId ->
            messageTable.getFirstObject(DBMessageModel.roomId.eq(roomId)) != null
        }

    /**
     * Returns 0L when no room row matches the given roomId.
     */
    override fun roomReadPosition(roomId: String): Long =
        roomTable.getFirstObject(DBRoomModel.roomId.eq(roomId))?.readPosition ?: 0L

    override fun latestMessagePreviewInfo(roomId: String): LatestMessagePreviewInfo? {
        // 取 systemShowTimestamp 最新的一条消息；无消息则返回 null。
        val message = messageTable.getFirstObject(
            DBMessageModel.roomId.eq(roomId),
            DBMessageModel.systemShowTimestamp.order(Order.Desc),
        ) ?: return null
        // The forward-context flag is true only when the message yields a key and a row with that
        // databaseId exists. A null key skips the lookup.
        val forwardContextPk = RoomStateSupport.forwardContextPk(message)
        return RoomStateSupport.previewInfoOf(
            message,
            attachmentTable
                .getFirstObject(DBAttachmentModel.messageId.eq(message.id))?.contentType,
            sharedContactTable
                .getFirstObject(DBSharedContactModel.messageId.eq(message.id)) != null,
            forwardContextPk != null &&
                forwardContextTable.getFirstObject(DBForwardContextModel.databaseId.eq(forwardContextPk)) != null,
        )
    }

    /**
     * SQL keeps only messages strictly after readPosition. With readPosition 500, a message at 500
     * is excluded and one at 501 is loaded. Any further filtering is left to RoomStateSupport.
     */
    override fun unreadMessageIds(roomId: String, readPosition: Long, selfUid: String): List<String> {
        val candidates = messageTable.getAllObjects(
            DBMessageModel.roomId.eq(roomId).and(DBMessageModel.systemShowTimestamp.gt(readPosition)),
        )
        return RoomStateSupport.unreadMessageIds(roomId, readPosition, selfUid, candidates)
    }

    /**
     * Splits the ids into IN queries of at most SQL_IN_CHUNK ids each. For example, 1200 ids run
     * as queries of 500, 500 and 200. An empty list runs no query and passes an empty mention list
     * on.
     */
    override fun mentionUidsForMessages(messageIds: List<String>, selfUid: String): List<String> {
        val mentions = messageIds.chunked(SQL_IN_CHUNK).flatMap { chunk ->
            mentionTable.getAllObjects(DBMentionModel.messageId.`in`(*chunk.toTypedArray()))
        }
        return RoomStateSupport.mentionUidsForMessages(messageIds, selfUid, mentions)
    }

    /**
     * Only messages with sendType 2 in this room are loaded. The final decision is made by
     * RoomStateSupport.
     */
    override fun hasFailedOutgoingMessage(roomId: String): Boolean {
        val candidates = messageTable.getAllObjects(
            DBMessageModel.roomId.eq(roomId).and(DBMessageModel.sendType.eq(2)),
        )
        return RoomStateSupport.hasFailedOutgoingMessage(roomId, candidates)
    }

    /**
     * Loads every message in the database with criticalAlertType 1, not only those in messageIds.
     * Matching them against messageIds is left to RoomStateSupport.
     */
    override fun hasCriticalAlert(messageIds: List<String>): Boolean {
        val criticalAlerts = messageTable.getAllObjects(DBMessageModel.criticalAlertType.eq(1))
        return RoomStateSupport.hasCriticalAlert(messageIds, criticalAlerts)
    }

    /**
     * The values array and the column array pair up by position, so both must stay in the same
     * order. Only these six columns change, and only on the row for roomId.
     */
    override fun updateRoomDerivedState(roomId: String, state: RoomDerivedState) {
        roomTable.updateRow(
            arrayOf(
                Value(state.lastDisplayContent),
                Value(state.lastActiveTime),
                Value(state.unreadMessageNum),
                Value(state.mentionType),
                Value(state.sendStatus),
                Value(state.criticalAlertType),
                // 其余列保留源值。
            ),
            arrayOf<Column>(
                DBRoomModel.lastDisplayContent,
                DBRoomModel.lastActiveTime,
                DBRoomModel.unreadMessageNum,
                DBRoomModel.mentionType,
                DBRoomModel.sendStatus,
                DBRoomModel.criticalAlertType,
            ),
            DBRoomModel.roomId.eq(roomId),
        )
    }

    /**
     * 执行 `PRAGMA wal_checkpoint(TRUNCATE)`（truncateCheckpoint），把 staging WAL 合并回主文件。
     * 成功才算 staging 库 promote-ready；失败记日志并抛出 [MigrationException.RestoreFailed]。
     */
    fun checkpoint() {
        // Any Throwable is wrapped in RestoreFailed with the original kept as its cause, so
        // callers deal with one exception type.
        try {
            db.truncateCheckpoint()
        } catch (throwable: Throwable) {
            L.e { "[MigrationV2][Restore] staging checkpoint failed (DB not promote-ready): ${throwable.stackTraceToString()}" }
            throw MigrationException.RestoreFailed("staging checkpoint failed; DB not promote-ready", throwable)
        }
    }

    /**
     * A failure to close the handle is only logged. The checkpoint failure, if there was one, is
     * what gets thrown. The file is never deleted here.
     */
    override fun close() {
        // 先 checkpoint，再关闭句柄；checkpoint 失败时在 db.close() 之后再上抛。
        val checkpointFailure = runCatching { checkpoint() }.exceptionOrNull()
        runCatching { db.close() }.onFailure {
            L.w { "[MigrationV2][Restore] staging DB close failed: ${it.message}" }
        }
        if (checkpointFailure != null) {
            L.e { "[MigrationV2][Restore] staging DB closed but checkpoint failed → not promote-ready path=$stagingDbPath" }
            throw checkpointFailure
        }
        L.i { "[MigrationV2][Restore] staging DB closed path=$stagingDbPath (file retained for promote)" }
    }

    /** 丢弃 staging：关闭数据库并删除其文件。 */
    fun discard() {
        // A failure to close is ignored so that the files are still deleted.
        runCatching { db.close() }
        deleteStagingArtifacts(stagingDbPath)
        L.i { "[MigrationV2][Restore] staging DB discarded path=$stagingDbPath" }
    }

    companion object {
        /**
         * Deleting leftovers first keeps stale WAL, shm or material files from a previous run from
         * being opened with the new database. The key comes from WCDBKeyManager, and when it is
         * null no cipher key is set.
         */
        fun create(context: Context, stagingDbPath: String): StagingDatabase {
            deleteStagingArtifacts(stagingDbPath) // 干净起点
            File(stagingDbPath).parentFile?.mkdirs()
            return StagingDatabase(stagingDbPath, WCDBKeyManager.cipherKeyForCurrentBuild(context))
        }

        /** 删除 staging 库文件及其附属文件（尽力而为）。 */
        fun deleteStagingArtifacts(path: String) {
            // Every candidate name is built next to the database file. Each delete is wrapped in
            // its own runCatching, so one failure does not stop the rest, and names that do not
            // exist are skipped.
            val file = File(path)
            val parent = file.parentFile
            listOf("", "-wal", "-shm", "-journal", "-first.material", "-last.material").forEach { suffix ->
                runCatching { File(parent, "${file.name}$suffix").takeIf(File::exists)?.delete() }
            }
        }

        /**
         * Maximum number of ids bound into a single IN clause by mentionUidsForMessages.
         */
        private const val SQL_IN_CHUNK = 500
    }
}
