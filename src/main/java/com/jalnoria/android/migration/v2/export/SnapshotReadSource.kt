/*
 * Opens a WCDB database file at a given path and exposes its tables under the names the export
 * reads, each bound to its generated table model. The companion's open is the only builder shown,
 * since the constructor is private; it sets the current build's cipher key, when there is one,
 * before the constructor takes any table handle. The caller owns the returned source and closes it
 * with close once reading is done, which closes the database it wraps.
 */
package com.jalnoria.android.migration.v2.export

import android.content.Context
import com.tencent.wcdb.core.Database
import com.tencent.wcdb.core.Table
import org.jalnoria.app.database.WCDBKeyManager
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBForwardContextModel
import org.jalnoria.app.database.models.DBForwardModel
import org.jalnoria.app.database.models.DBGroupCryptoKeysModel
import org.jalnoria.app.database.models.DBMentionModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBPendingMessageModelNew
import org.jalnoria.app.database.models.DBQuoteModel
import org.jalnoria.app.database.models.DBReactionModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.DBSharedContactModel
import org.jalnoria.app.database.models.DBSharedContactPhoneModel
import org.jalnoria.app.database.models.PendingMessageModelNew

/** The export's view of a checkpointed copy of the database, opened with the same cipher key. */
class SnapshotReadSource private constructor(private val db: Database) : MigrationReadSource {
    /**
     * Every handle is taken once, at construction, from the already keyed database; the string is
     * the table's name in the file and the second argument its row binding.
     */
    override val message = db.getTable("message", DBMessageModel)
    override val attachment = db.getTable("attachment", DBAttachmentModel)
    override val quote = db.getTable("quote", DBQuoteModel)
    override val mention = db.getTable("mention", DBMentionModel)
    override val reaction = db.getTable("reaction", DBReactionModel)
    override val room = db.getTable("room", DBRoomModel)
    /**
     * Table names in the file use underscores where the property names use camel case, so a rename
     * here must match the file's schema, not the property.
     */
    override val readInfo = db.getTable("read_info", DBReadInfoModel)
    override val sharedContact = db.getTable("shared_contact", DBSharedContactModel)
    override val sharedContactPhone = db.getTable("shared_contact_phone", DBSharedContactPhoneModel)
    override val forward = db.getTable("forward", DBForwardModel)
    override val forwardContext = db.getTable("forward_context", DBForwardContextModel)
    override val groupCryptoKeys = db.getTable("group_crypto_keys", DBGroupCryptoKeysModel)

    /**
     * Not part of MigrationReadSource, so pending envelopes are read only through this concrete
     * class; a new handle is taken on every call.
     */
    fun getPendingMessageNew(): Table<PendingMessageModelNew> = db.getTable("pending_message_new", DBPendingMessageModelNew)

    /**
     * Closes the database opened in open; the table handles above come from it.
     */
    fun close() = db.close()

    companion object {
        // When cipherKeyForCurrentBuild returns null no key is set and the file is opened unkeyed.
        fun open(context: Context, path: String): SnapshotReadSource = SnapshotReadSource(
            Database(path).apply { WCDBKeyManager.cipherKeyForCurrentBuild(context)?.let { setCipherKey(it) } },
        )
    }
}
