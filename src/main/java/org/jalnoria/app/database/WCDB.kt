package org.jalnoria.app.database

import android.content.Context
import com.jalnoria.android.base.utils.application
import com.tencent.wcdb.core.Database
import com.tencent.wcdb.core.Table
import com.tencent.wcdb.orm.TableBinding
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jalnoria.app.database.models.*

/**
 * The user's database: one WCDB file with a table per model. Every table is created (or given its
 * missing columns) when this opens; a health probe then runs once on [scope].
 */
class WCDB(context: Context, scope: CoroutineScope) {

    val db: Database = Database(context.getDatabasePath(DATABASE_NAME).absolutePath).apply {
        WCDBKeyManager.cipherKeyForCurrentBuild(context)?.let { setCipherKey(it) }
    }

    /** Every table by its name, with the binding it was created from. */
    val tablesMap: Map<String, TableBinding<*>> = linkedMapOf(
        "message" to DBMessageModel,
        "room" to DBRoomModel,
        "contactor" to DBContactorModel,
        "group" to DBGroupModel,
        "group_member_contactor" to DBGroupMemberContactorModel,
        "attachment" to DBAttachmentModel,
        "quote" to DBQuoteModel,
        "forward_context" to DBForwardContextModel,
        "forward" to DBForwardModel,
        "mention" to DBMentionModel,
        "reaction" to DBReactionModel,
        "read_info" to DBReadInfoModel,
        "shared_contact" to DBSharedContactModel,
        "shared_contact_phone" to DBSharedContactPhoneModel,
        "pending_message_new" to DBPendingMessageModelNew,
        "group_crypto_keys" to DBGroupCryptoKeysModel,
        "public_key_info" to DBPublicKeyInfoModel,
        "pending_removal_contact" to DBPendingRemovalContactModel,
        "reset_identity_key" to DBResetIdentityKeyModel,
        "speech_to_text" to DBSpeechToTextModel,
    )

    private val opened: Boolean = runCatching {
        tablesMap.forEach { (name, binding) -> db.createTable(name, binding) }
    }.isSuccess

    val message: Table<MessageModel> = table("message", DBMessageModel)
    val room: Table<RoomModel> = table("room", DBRoomModel)
    val contactor: Table<ContactorModel> = table("contactor", DBContactorModel)
    val group: Table<GroupModel> = table("group", DBGroupModel)
    val groupMemberContactor: Table<GroupMemberContactorModel> = table("group_member_contactor", DBGroupMemberContactorModel)
    val attachment: Table<AttachmentModel> = table("attachment", DBAttachmentModel)
    val quote: Table<QuoteModel> = table("quote", DBQuoteModel)
    val forwardContext: Table<ForwardContextModel> = table("forward_context", DBForwardContextModel)
    val forward: Table<ForwardModel> = table("forward", DBForwardModel)
    val mention: Table<MentionModel> = table("mention", DBMentionModel)
    val reaction: Table<ReactionModel> = table("reaction", DBReactionModel)
    val readInfo: Table<ReadInfoModel> = table("read_info", DBReadInfoModel)
    val sharedContact: Table<SharedContactModel> = table("shared_contact", DBSharedContactModel)
    val sharedContactPhone: Table<SharedContactPhoneModel> = table("shared_contact_phone", DBSharedContactPhoneModel)
    val pendingMessageNew: Table<PendingMessageModelNew> = table("pending_message_new", DBPendingMessageModelNew)
    val groupCryptoKeys: Table<GroupCryptoKeysModel> = table("group_crypto_keys", DBGroupCryptoKeysModel)
    val publicKeyInfo: Table<PublicKeyInfoModel> = table("public_key_info", DBPublicKeyInfoModel)
    val pendingRemovalContact: Table<PendingRemovalContactModel> = table("pending_removal_contact", DBPendingRemovalContactModel)
    val resetIdentityKey: Table<ResetIdentityKeyModel> = table("reset_identity_key", DBResetIdentityKeyModel)
    val speechToText: Table<SpeechToTextModel> = table("speech_to_text", DBSpeechToTextModel)

    private fun <T> table(name: String, binding: TableBinding<T>): Table<T> = db.getTable(name, binding)

    /** Empties every table (a logout that removes the data). */
    fun clearAll() {
        tablesMap.forEach { (name, binding) -> table(name, binding).deleteObjects() }
        WCDBUpdateService.notifyRoomTableUpdated()
    }

    private val _probeFinished = MutableStateFlow(false)

    /** Becomes true once the start-up health probe has run. */
    val probeFinished: StateFlow<Boolean> = _probeFinished.asStateFlow()

    @Volatile
    private var healthy = false

    init {
        scope.launch {
            healthy = opened && runCatching { db.execute("PRAGMA quick_check") }.isSuccess
            _probeFinished.value = true
        }
    }

    /** True when the tables could not be opened at start. */
    fun isDbInaccessible(): Boolean = !opened

    /** True when the probe has run and the database answered it. */
    fun isHealthyProbed(): Boolean = _probeFinished.value && healthy

    companion object {
        const val DATABASE_NAME = "tt_wcdb_database.db"
    }
}

/** Lets code that Hilt does not inject reach the singleton [WCDB]. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DiDatabaseEntryPoint {
    fun getWcdb(): WCDB
}

/** The singleton [WCDB] of the running application. */
fun getWcdb(): WCDB = EntryPointAccessors.fromApplication(application, DiDatabaseEntryPoint::class.java).getWcdb()

/** The singleton [WCDB] of the running application. */
val wcdb: WCDB
    @JvmName("wcdbHandle") get() = getWcdb()
