/*
 * Gives the export one typed table handle per history table it reads, so the same reading code
 * runs over whichever database an implementation wraps; each property is a WCDB table bound to its
 * row model.
 */
package com.jalnoria.android.migration.v2.export

import com.tencent.wcdb.core.Table
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.ForwardContextModel
import org.jalnoria.app.database.models.ForwardModel
import org.jalnoria.app.database.models.GroupCryptoKeysModel
import org.jalnoria.app.database.models.MentionModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.QuoteModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.models.ReadInfoModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.models.SharedContactModel
import org.jalnoria.app.database.models.SharedContactPhoneModel

/** The tables the export reads: the live database or a snapshot of it. */
interface MigrationReadSource {
    /**
     * Queries through these handles return the model objects named in the type, not raw rows.
     */
    val message: Table<MessageModel>
    val attachment: Table<AttachmentModel>
    val quote: Table<QuoteModel>
    val mention: Table<MentionModel>
    val reaction: Table<ReactionModel>
    val room: Table<RoomModel>
    /**
     * Holds read positions per room and user, the rows a participant read-position import writes
     * back on the other side.
     */
    val readInfo: Table<ReadInfoModel>
    val sharedContact: Table<SharedContactModel>
    val sharedContactPhone: Table<SharedContactPhoneModel>
    val forward: Table<ForwardModel>
    val forwardContext: Table<ForwardContextModel>
    val groupCryptoKeys: Table<GroupCryptoKeysModel>
}
