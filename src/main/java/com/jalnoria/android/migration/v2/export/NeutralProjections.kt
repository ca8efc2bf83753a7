/*
 * Converts platform database rows (messages and their attachments, quotes, forwards, mentions,
 * reactions and shared contacts, plus rooms, read info, group keys and user data) into neutral
 * migration records. message() is the main path: it queries the MigrationReadSource tables by the
 * message id or by the row's database-id links, then builds a NeutralMessage from helpers for
 * direction, send state, notify payload, quote, forward tree and extras. Forward trees are rebuilt
 * recursively from parentless root rows, while subStructureAttachments lists the same context's
 * forwards flat to report their attachments with each owner's author and sent time. The only
 * shared state is one Gson instance and a few constants.
 */
package com.jalnoria.android.migration.v2.export

import android.util.Base64
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.migration.v2.model.AttachmentOwner
import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralAttachmentMeta
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralForward
import com.jalnoria.android.migration.v2.model.NeutralForwardContext
import com.jalnoria.android.migration.v2.model.NeutralGroupKey
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.migration.v2.model.NeutralMention
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralParticipantReadPosition
import com.jalnoria.android.migration.v2.model.NeutralQuote
import com.jalnoria.android.migration.v2.model.NeutralReaction
import com.jalnoria.android.migration.v2.model.NeutralReadPosition
import com.jalnoria.android.migration.v2.model.NeutralScreenShot
import com.jalnoria.android.migration.v2.model.NeutralSharedContact
import com.jalnoria.android.migration.v2.model.NeutralSharedContactPhone
import com.jalnoria.android.migration.v2.model.SendState
import com.jalnoria.android.migration.v2.model.deriveContentKind
import com.jalnoria.android.migration.v2.readtime.AndroidExpiryAnchor
import com.jalnoria.android.migration.v2.readtime.ReadLadder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.wcdb.winq.ExpressionConvertible
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBForwardContextModel
import org.jalnoria.app.database.models.DBForwardModel
import org.jalnoria.app.database.models.DBMentionModel
import org.jalnoria.app.database.models.DBQuoteModel
import org.jalnoria.app.database.models.DBReactionModel
import org.jalnoria.app.database.models.DBSharedContactModel
import org.jalnoria.app.database.models.DBSharedContactPhoneModel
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

/**
 * Projects platform database rows into neutral migration types. Quote and
 * forward structures carry the target author + timestamp instead of the
 * platform's raw row identifiers.
 */
object NeutralProjections {

    // playStatus value meaning "not played"; exported as the `android.played` extra.
    private const val PLAY_STATUS_NOT_PLAYED = 1
    /**
     * Key of the single platform extra; it is written with the value "false" only when playStatus
     * equals PLAY_STATUS_NOT_PLAYED.
     */
    private const val EXTRA_PLAYED = "android.played"

    // Platform send-state discriminators (local mapping): 0 = sending, 2 = failed.
    private const val SEND_TYPE_SENDING = 0
    /**
     * Compared against sendType only for outgoing rows; any other sendType value yields no send
     * state.
     */
    private const val SEND_TYPE_FAILED = 2

    /**
     * One instance serves both notify payload parsing and the receiverIds array parsing.
     */
    private val gson = Gson()

    /** Fields read from a notify message's JSON payload. */
    data class NotifyInfo(
        val displayText: String?,
        val rawSystemType: String?,
        val rawPayload: String?,
    )

    /**
     * Links an attachment row to the structure holding it, naming the owner by author and sent
     * time rather than a row id, and keeps the id of the message whose forward context contains
     * it.
     */
    data class OwnedAttachment(
        val model: AttachmentModel,
        val owner: AttachmentOwner,
        val ownerAuthor: String,
        val ownerSentAt: Long,
        val hostMessageId: String,
    )

    /**
     * With the defaults, direction falls back to sendType, the ladder is empty and the room read
     * position is 0. Each call issues several table queries: attachments, quote, forwards,
     * mentions, reactions and shared contacts.
     */
    fun message(
        readSource: MigrationReadSource,
        m: MessageModel,
        selfUid: String = "",
        ladder: ReadLadder = ReadLadder.EMPTY,
        roomReadPosition: Long = 0L,
    ): NeutralMessage {
        // Attachments are matched by messageId; only their ids go into the message, and rows with
        // a null id are dropped.
        val attachmentRows: List<AttachmentModel> =
            readSource.attachment.getAllObjects(DBAttachmentModel.messageId.eq(m.id))
        val attachmentIds = attachmentRows.mapNotNull { it.id }
        // Type 2 is a notify message: its text is a JSON payload, not user text.
        val isNotify = m.type == 2
        // The notify payload is parsed only for type-2 rows; for other rows the notify fields and
        // text-derived extras stay null.
        val notify = if (isNotify) parseNotify(m) else null
        // Computed once and reused by the expiry anchor, the ladder-derived start and sendState,
        // so all three agree on the same classification.
        val direction = direction(m, selfUid)
        // Shared by the expiry anchor and the ladder so both measure from the same server time.
        val serverAt = serverAt(m)
        // Zero values of receivedTimeStamp, sequenceId, notifySequenceId and criticalAlertType
        // become null, and mode == 1 sets the boolean flag. The expiry anchor combines the stored
        // readTime anchor with the ladder's derived start for this direction and server time.
        return NeutralMessage(
            m.id,
            m.roomId.orEmpty(),
            m.roomType,
            m.fromWho.orEmpty(),
            direction,
            if (isNotify) null else m.messageText,
            m.timeStamp,
            serverAt,
            m.receivedTimeStamp.takeIf { it != 0L },
            m.expiresInSeconds,
            AndroidExpiryAnchor.exception(
                AndroidExpiryAnchor.of(m.readTime, serverAt, direction, roomReadPosition),
                ladder.derivedStart(direction, serverAt),
            ),
            deriveContentKind(m),
            notify?.rawSystemType,
            notify?.rawPayload,
            notify?.displayText,
            m.mode == 1,
            quote(readSource, m),
            forwardContext(readSource, m),
            mentions(readSource, m),
            reactions(readSource, m),
            sharedContacts(readSource, m),
            attachmentIds,
            sendState(m, direction),
            m.sequenceId.takeIf { it != 0L },
            m.notifySequenceId.takeIf { it != 0L },
            m.criticalAlertType.takeIf { it != 0 },
            screenShot(m),
            recipients(m),
            platformExtras(m, notify),
        )
    }

    /**
     * Passes the message id only so a parse failure can be traced in the log.
     */
    private fun parseNotify(m: MessageModel): NotifyInfo {
        return parseNotifyJson(m.messageText, m.id)
    }

    /**
     * Tolerant parse of a notify JSON payload; a parse failure is logged and
     * yields null display and type fields.
     */
    fun parseNotifyJson(messageText: String?, debugId: String): NotifyInfo {
        // An empty string is treated like null: no parse is tried and rawPayload is null too.
        val payload = messageText?.takeIf { it.isNotEmpty() }
        // Malformed JSON is caught and logged, leaving obj null; rawPayload still keeps the
        // original text, so only the display and type fields are lost.
        val obj = payload?.let {
            runCatching { gson.fromJson(it, JsonObject::class.java) }
                .onFailure { e -> L.w { "[MigrationV2][Export] notify parse failed id=$debugId: ${e.message}" } }
                .getOrNull()
        }
        // A missing key or an explicit JSON null gives null; a number or boolean comes back in its
        // string form.
        fun str(key: String): String? = obj?.get(key)?.takeIf { !it.isJsonNull }?.asString
        return NotifyInfo(displayText = str("showContent"), rawSystemType = str("notifyType"), rawPayload = payload)
    }

    /** With a known selfUid the author decides; otherwise a positive sendType marks the row outgoing. */
    internal fun isOutgoing(m: MessageModel, selfUid: String): Boolean = if (selfUid.isNotEmpty()) m.fromWho == selfUid else m.sendType > 0

    /**
     * Example: systemShowTimestamp null or 0 with timeStamp 1700 gives 1700; a non-zero
     * systemShowTimestamp of 1800 gives 1800.
     */
    internal fun serverAt(m: MessageModel): Long = m.systemShowTimestamp?.takeIf { it != 0L } ?: m.timeStamp

    private fun direction(m: MessageModel, selfUid: String): MessageDirection {
        // Logged once per message whenever no selfUid is supplied, since isOutgoing then falls
        // back to sendType.
        if (selfUid.isEmpty()) {
            L.w { "[MigrationV2] direction fallback: no selfUid, classifying by sendType id=${m.id}" }
        }
        return if (isOutgoing(m, selfUid)) MessageDirection.OUTGOING else MessageDirection.INCOMING
    }

    /** Outgoing rows that are still sending or have failed are both carried as FAILED. */
    private fun sendState(m: MessageModel, direction: MessageDirection): SendState? {
        // Incoming rows never carry a send state.
        if (direction != MessageDirection.OUTGOING) {
            return null
        }
        // Failed rows are exported as FAILED.
        if (m.sendType == SEND_TYPE_FAILED) {
            return SendState.FAILED
        }
        // Rows still sending at export time are also exported as FAILED; for example sendType 1
        // falls through both checks and returns null.
        if (m.sendType == SEND_TYPE_SENDING) {
            return SendState.FAILED
        }
        return null
    }

    /**
     * The map is empty unless playStatus is 1, giving {"android.played": "false"}.
     */
    private fun platformExtras(m: MessageModel, notify: NotifyInfo?): Map<String, String> = buildMap {
        if (m.playStatus == PLAY_STATUS_NOT_PLAYED) {
            put(EXTRA_PLAYED, "false")
        }
    }

    /** A message with a screenShotJson snapshot is a screen-shot event by its author at its timestamp. */
    private fun screenShot(m: MessageModel): NeutralScreenShot? {
        // A null or empty snapshot means the message is not a screen-shot event.
        if (m.screenShotJson.isNullOrEmpty()) {
            return null
        }
        // A null author becomes an empty uid.
        return NeutralScreenShot(m.fromWho.orEmpty(), m.timeStamp)
    }

    private fun recipients(m: MessageModel): List<String> {
        // Null or empty receiverIds short-circuits to an empty list with no parse attempt.
        val joined = m.receiverIds?.takeIf { it.isNotEmpty() } ?: return emptyList()
        // receiverIds must be a JSON array of strings; any parse failure yields an empty list
        // without a log entry.
        return runCatching { gson.fromJson(joined, Array<String>::class.java).toList() }.getOrDefault(emptyList())
    }

    private fun quote(readSource: MigrationReadSource, m: MessageModel): NeutralQuote? {
        // No quote link gives null, and a link pointing to a missing quote row gives null too.
        val quoteDatabaseId = m.quoteDatabaseId ?: return null
        val q: QuoteModel? = readSource.quote.getFirstObject(DBQuoteModel.databaseId.eq(quoteDatabaseId))
        if (q == null) {
            return null
        }
        // Quote attachments are found through the quote row's databaseId, not the message id, and
        // are exported only as metadata references.
        val attachmentRows: List<AttachmentModel> =
            readSource.attachment.getAllObjects(DBAttachmentModel.quoteModelDatabaseId.eq(q.databaseId))
        // The quote carries the quoted author and the quote row's id; empty quote text is exported
        // as null.
        return NeutralQuote(
            q.author.orEmpty(),
            q.id,
            q.text?.takeIf { it.isNotEmpty() },
            attachmentRows.map { attachmentMeta(it) },
        )
    }

    private fun mentions(readSource: MigrationReadSource, m: MessageModel): List<NeutralMention> {
        // Each mention row is copied field by field; a null uid becomes an empty string.
        val rows: List<MentionModel> = readSource.mention.getAllObjects(DBMentionModel.messageId.eq(m.id))
        return rows.map { NeutralMention(it.uid.orEmpty(), it.start, it.length, it.type) }
    }

    private fun reactions(readSource: MigrationReadSource, m: MessageModel): List<NeutralReaction> {
        val rows: List<ReactionModel> = readSource.reaction.getAllObjects(DBReactionModel.messageId.eq(m.id))
        // The third argument is false for every exported reaction.
        return rows.map { NeutralReaction(it.emoji, it.uid.orEmpty(), false, it.timeStamp) }
    }

    private fun sharedContacts(readSource: MigrationReadSource, m: MessageModel): List<NeutralSharedContact> {
        val rows: List<SharedContactModel> =
            readSource.sharedContact.getAllObjects(DBSharedContactModel.messageId.eq(m.id))
        // Each contact costs one extra phone query, keyed by the contact's databaseId widened to
        // Long.
        return rows.map { contact ->
            val phoneRows: List<SharedContactPhoneModel> = readSource.sharedContactPhone
                .getAllObjects(DBSharedContactPhoneModel.sharedContactDatabaseId.eq(contact.databaseId.toLong()))
            NeutralSharedContact(
                contact.givenName,
                contact.familyName,
                contact.namePrefix,
                contact.nameSuffix,
                contact.middleName,
                contact.displayName,
                phoneRows.map { NeutralSharedContactPhone(it.phoneNumber, it.phoneNumberType, it.phoneNumberLabel) },
            )
        }
    }

    private fun forwardContext(readSource: MigrationReadSource, m: MessageModel): NeutralForwardContext? {
        // A message with no forward context link exports no forward context.
        val contextId = m.forwardContextDatabaseId ?: return null
        val context: ForwardContextModel? =
            readSource.forwardContext.getFirstObject(DBForwardContextModel.databaseId.eq(contextId))
        if (context == null) {
            return null
        }
        // Only top-level forwards; nested ones are reached through forwardOf.
        val roots: List<ForwardModel> = readSource.forward.getAllObjects(
            DBForwardModel.forwardContextDatabaseId.eq(contextId)
                .and(DBForwardModel.parentForwardModelDatabaseId.isNull() as ExpressionConvertible)
        )
        // A context row with no top-level forwards is dropped entirely rather than exported with
        // an empty list.
        if (roots.isEmpty()) {
            return null
        }
        // fromGroup is copied from the context row and each root expands into its full subtree.
        return NeutralForwardContext(context.fromGroup, roots.map { forwardOf(readSource, it) })
    }

    /**
     * Recursion is depth-first and stops at forwards with no child rows; each node costs one child
     * query and one attachment query, so the query count grows with tree size.
     */
    private fun forwardOf(readSource: MigrationReadSource, fm: ForwardModel): NeutralForward {
        val childRows: List<ForwardModel> =
            readSource.forward.getAllObjects(DBForwardModel.parentForwardModelDatabaseId.eq(fm.databaseId))
        val children = childRows.map { forwardOf(readSource, it) }
        val author = fm.author
        // Example: id 0 with serverTimestamp 1650 gives sentAt 1650, while id 1700 gives 1700.
        val sentAt = forwardSentAt(fm)
        val text = fm.text?.takeIf { it.isNotEmpty() }
        val attachmentRows: List<AttachmentModel> =
            readSource.attachment.getAllObjects(DBAttachmentModel.forwardModelDatabaseId.eq(fm.databaseId))
        return NeutralForward(author, sentAt, text, attachmentRows.map { attachmentMeta(it) }, children)
    }

    /** A forward's id when positive, else its server timestamp. */
    internal fun forwardSentAt(fm: ForwardModel): Long = fm.id.takeIf { it > 0L } ?: fm.serverTimestamp

    /** Attachments owned by any forward (nested included) of the message's forward context. */
    fun subStructureAttachments(readSource: MigrationReadSource, m: MessageModel): List<OwnedAttachment> {
        // Returned as-is, and empty, when the message has no forward context.
        val owned = ArrayList<OwnedAttachment>()
        val contextId = m.forwardContextDatabaseId ?: return owned
        // Unlike forwardContext, no parent filter is applied here, so nested forwards are included
        // and each forward's attachments are listed once. Example: a root with two children, each
        // holding one attachment, yields three entries.
        val forwards: List<ForwardModel> =
            readSource.forward.getAllObjects(DBForwardModel.forwardContextDatabaseId.eq(contextId))
        for (fm in forwards) {
            val attachmentRows: List<AttachmentModel> =
                readSource.attachment.getAllObjects(DBAttachmentModel.forwardModelDatabaseId.eq(fm.databaseId))
            for (am in attachmentRows) {
                // Every entry is owned by FORWARD; the forward's author and forwardSentAt identify
                // the owner, and m.id names the host message.
                owned.add(OwnedAttachment(am, AttachmentOwner.FORWARD, fm.author, forwardSentAt(fm), m.id))
            }
        }
        return owned
    }

    /**
     * stableRefOverride and hostMessageRef, when given, replace the row's own id and messageId.
     * With the defaults the owner is MESSAGE and the owner author and time are null.
     */
    fun attachment(
        am: AttachmentModel,
        bytesPresent: Boolean,
        owner: AttachmentOwner = AttachmentOwner.MESSAGE,
        ownerAuthor: String? = null,
        ownerSentAt: Long? = null,
        stableRefOverride: String? = null,
        hostMessageRef: String? = null,
    ): NeutralAttachment {
        // Width or height of 0 or less becomes null, a zero authorityId becomes null, and empty
        // key or digest arrays become null; non-empty ones are Base64-encoded without line breaks.
        return NeutralAttachment(
            stableId = stableRefOverride ?: am.id.orEmpty(),
            messageRef = hostMessageRef ?: am.messageId.orEmpty(),
            contentType = am.contentType,
            size = am.size.toLong(),
            width = am.width.takeIf { it > 0 },
            height = am.height.takeIf { it > 0 },
            durationMs = am.totalTime,
            flags = am.flags,
            amplitudes = am.amplitudes?.takeIf { it.isNotEmpty() },
            fileName = am.fileName?.takeIf { it.isNotEmpty() },
            serverAttachmentId = am.authorityId?.takeIf { it != 0L },
            encryptionKey = am.key?.takeIf { it.isNotEmpty() }?.let { Base64.encodeToString(it, Base64.NO_WRAP) },
            digestBase64 = am.digest?.takeIf { it.isNotEmpty() }?.let { Base64.encodeToString(it, Base64.NO_WRAP) },
            pointerOnly = !bytesPresent,
            owner = owner,
            ownerAuthor = ownerAuthor,
            ownerSentAt = ownerSentAt,
        )
    }

    /**
     * Non-blob identity for an attachment: its id when non-empty, else its
     * non-zero authority id; null when neither is present.
     */
    fun attachmentStableRef(am: AttachmentModel): String? {
        // Example: id "" with authorityId 42 gives "42"; id "" with authorityId 0 gives null.
        am.id?.takeIf { it.isNotEmpty() }?.let { return it }
        am.authorityId?.takeIf { it != 0L }?.let { return it.toString() }
        return null
    }

    /** Non-blob reference of an attachment: stable ref ("" when unidentifiable) plus descriptive metadata. */
    fun attachmentMeta(am: AttachmentModel): NeutralAttachmentMeta = NeutralAttachmentMeta(
        stableId = attachmentStableRef(am).orEmpty(),
        contentType = am.contentType,
        fileName = am.fileName?.takeIf { it.isNotEmpty() },
    )

    /** A participant's read position; only the read watermark is known on this platform. */
    fun participantReadPosition(row: ReadInfoModel): NeutralParticipantReadPosition = NeutralParticipantReadPosition(
        uid = row.uid.orEmpty(),
        readPosition = NeutralReadPosition(
            maxServerTime = row.readPosition,
            readAt = 0L,
            minServerTime = 0L,
            minLockHorizon = 0L,
        ),
    )

    /**
     * The conversation's own read position and rows come from the ladder, not the room row. With
     * the default empty selfUid, only read-info rows whose uid is exactly empty are dropped; rows
     * with a null uid are kept.
     */
    fun conversationLocal(
        r: RoomModel,
        readInfoRows: List<ReadInfoModel>,
        ladder: ReadLadder = ReadLadder.EMPTY,
        selfUid: String = "",
    ): NeutralConversationLocal = NeutralConversationLocal(
        conversationRef = r.roomId,
        roomType = r.roomType,
        // Pinned only with a positive pinnedTime and focusPin other than 1.
        pinnedTime = r.pinnedTime?.takeIf { it > 0 && r.focusPin != 1 },
        readPosition = ladder.watermark,
        readPositions = ladder.rows,
        // Self is excluded by selfUid.
        participantReadPositions = readInfoRows.filter { it.uid != selfUid }.map { participantReadPosition(it) },
    )

    /**
     * A null gid or rGroup is exported as an empty string; keyVersion is copied unchanged.
     */
    fun groupKey(g: GroupCryptoKeysModel): NeutralGroupKey = NeutralGroupKey(
        groupId = g.gid.orEmpty(),
        rGroup = g.rGroup.orEmpty(),
        keyVersion = g.keyVersion,
    )

    /**
     * Both current identity keys must be present; the old keys, the fav key fields and the proxy
     * settings are copied as they are, even when null.
     */
    fun identity(u: UserData): NeutralIdentity? {
        val pub = u.aciIdentityPublicKey
        val priv = u.aciIdentityPrivateKey
        // A null or empty key on either side means no identity is exported, and a warning is
        // logged.
        if (pub.isNullOrEmpty() || priv.isNullOrEmpty()) {
            L.w { "[MigrationV2][Export] identity absent, container will carry none" }
            return null
        }
        return NeutralIdentity(
            aciPublicKey = pub,
            aciPrivateKey = priv,
            oldAciPublicKey = u.aciIdentityOldPublicKey,
            oldAciPrivateKey = u.aciIdentityOldPrivateKey,
            identityKeyGenTime = u.aciIdentityKeyGenTime,
            favKey = u.favKey,
            favKeyId = u.favKeyId,
            favKeyVersion = u.favKeyVersion,
            proxyShareLink = u.proxyShareLink,
            proxyEnabled = u.proxyEnabled,
            proxyProtectCallIp = u.proxyProtectCallIp,
        )
    }

    /**
     * Needs account, baseAuth, microToken and signalingKey to be non-empty and handoffId to be
     * non-blank; email and phone number are optional and copied as they are.
     */
    fun credential(u: UserData, handoffId: String): NeutralCredential? {
        val account = u.account
        val baseAuth = u.baseAuth
        val microToken = u.microToken
        val signalingKey = u.signalingKey
        if (account.isNullOrEmpty() || baseAuth.isNullOrEmpty() ||
            microToken.isNullOrEmpty() || signalingKey.isNullOrEmpty() || handoffId.isBlank()
        ) {
            // The warning names no field and no value, so the log does not reveal which credential
            // part was missing.
            L.w { "[MigrationV2][Export] credential incomplete — container will carry none" }
            return null
        }
        return NeutralCredential(
            account = account,
            baseAuth = baseAuth,
            microToken = microToken,
            signalingKey = signalingKey,
            email = u.email,
            phoneNumber = u.phoneNumber,
            handoffId = handoffId,
        )
    }
}
