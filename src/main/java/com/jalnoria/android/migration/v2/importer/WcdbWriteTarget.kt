package com.jalnoria.android.migration.v2.importer

import org.jalnoria.app.database.models.AttachmentModel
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

/**
 * v2 数据映射为 WCDB Model 后的写入目标。
 */
interface WcdbWriteTarget : RoomStateReadWrite {
    fun upsertRoom(model: RoomModel)

    fun insertMessage(model: MessageModel)

    fun insertPendingEnvelope(model: PendingMessageModelNew)

    fun insertReaction(model: ReactionModel)

    fun insertAttachment(model: AttachmentModel)

    fun insertForward(model: ForwardModel): Long

    fun insertForwardContext(model: ForwardContextModel): Long

    fun insertQuote(model: QuoteModel): Long

    fun insertMention(model: MentionModel)

    fun insertReadInfo(model: ReadInfoModel)

    fun insertGroupKey(model: GroupCryptoKeysModel)

    fun insertSharedContact(model: SharedContactModel): Long

    fun insertSharedContactPhone(model: SharedContactPhoneModel)

    /** 将该附件标记为本地无文件内容。 */
    fun markAttachmentBytesAbsent(attachmentId: String)

    fun markReadUpTo(roomId: String, maxServerTime: Long, readAt: Long, selfUid: String = "")

    /** 在单个事务中执行一批写入；默认直接执行。 */
    fun runInTransaction(block: () -> Unit) = block()
}
