package com.jalnoria.android.migration.v2.importer

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.ForwardContextModel
import org.jalnoria.app.database.models.MentionModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.SharedContactModel

/**
 * 导入阶段从消息明细推导房间状态。
 */
internal object RoomStateSupport {

    private const val TYPE_CONFIDENTIAL_PLACEHOLDER = 3

    private val gson = Gson()

    fun roomIdsWithMessages(messages: List<MessageModel>): List<String> =
        messages.mapNotNull { it.roomId?.takeIf { rid -> rid.isNotEmpty() } }.distinct()

    fun latestMessagePreviewInfo(
        roomId: String,
        messages: List<MessageModel>,
        attachments: List<AttachmentModel>,
        sharedContacts: List<SharedContactModel>,
        forwardContexts: List<ForwardContextModel>,
    ): LatestMessagePreviewInfo? {
        val latest = messages
            .filter { it.roomId == roomId }
            .maxByOrNull { it.systemShowTimestamp }
            ?: return null

        val messageId = latest.id
        val attachmentType = attachments.firstOrNull { it.messageId == messageId }?.contentType
        val hasSharedContact = sharedContacts.any { it.messageId == messageId }
        val forwardPk = forwardContextPk(latest)
        val hasForwardContext = forwardPk != null && forwardContexts.any { it.databaseId == forwardPk }

        return previewInfoOf(latest, attachmentType, hasSharedContact, hasForwardContext)
    }

    /** 转发上下文主键；0 视为无。 */
    fun forwardContextPk(m: MessageModel): Long? =
        m.forwardContextDatabaseId?.takeIf { it != 0L }

    fun previewInfoOf(
        latest: MessageModel,
        attachmentContentType: String?,
        hasSharedContact: Boolean,
        hasForwardContext: Boolean,
    ): LatestMessagePreviewInfo {
        // type 2 为通知消息，正文是 JSON
        val notify = if (latest.type == 2) {
            parseNotify(latest.messageText)
        } else {
            null to null
        }

        return LatestMessagePreviewInfo(
            messageId = latest.id,
            messageType = latest.type,
            messageMode = latest.mode,
            messageText = latest.messageText,
            messageTime = latest.systemShowTimestamp,
            attachmentContentType = attachmentContentType,
            hasSharedContact = hasSharedContact,
            hasForwardContext = hasForwardContext,
            notifyShowContent = notify.first,
            notifyActionType = notify.second,
        )
    }

    fun unreadMessageIds(
        roomId: String,
        readPosition: Long,
        selfUid: String,
        messages: List<MessageModel>,
    ): List<String> = messages
        .filter { m ->
            m.roomId == roomId &&
                m.systemShowTimestamp > readPosition &&
                m.type != 2 &&
                m.type != TYPE_CONFIDENTIAL_PLACEHOLDER &&
                (selfUid.isEmpty() || !(m.fromWho ?: "").equals(selfUid, ignoreCase = true))
        }
        .map { it.id }

    fun mentionUidsForMessages(
        messageIds: List<String>,
        selfUid: String,
        mentions: List<MentionModel>,
    ): List<String> {
        val idSet = messageIds.toHashSet()
        return mentions
            .filter { it.messageId != null && idSet.contains(it.messageId) }
            .mapNotNull { mention ->
                val uid = mention.uid
                when {
                    uid == null -> null
                    selfUid.isNotEmpty() && uid.equals(selfUid, ignoreCase = true) -> "__SELF__"
                    uid == "MENTIONS_ALL" -> "MENTIONS_ALL"
                    else -> null
                }
            }
    }

    fun hasFailedOutgoingMessage(roomId: String, messages: List<MessageModel>): Boolean =
        messages.any { m ->
            m.roomId == roomId &&
                m.sendType == 2 &&
                m.type != 2 &&
                m.type != TYPE_CONFIDENTIAL_PLACEHOLDER &&
                m.screenShotJson.isNullOrEmpty()
        }

    fun hasCriticalAlert(messageIds: List<String>, messages: List<MessageModel>): Boolean {
        val idSet = messageIds.toHashSet()
        return messages.any { it.id in idSet && it.criticalAlertType == 1 }
    }

    private fun parseNotify(messageText: String?): Pair<String?, Int?> {
        val text = messageText?.takeIf { it.isNotEmpty() } ?: return null to null
        val parsed = runCatching { gson.fromJson(text, JsonObject::class.java) }.getOrNull() ?: return null to null
        val showContent = parsed.get("showContent")?.takeIf { !it.isJsonNull }?.asString
        val actionType = runCatching { parsed.getAsJsonObject("data")?.get("actionType")?.takeIf { !it.isJsonNull }?.asInt }.getOrNull()
        return showContent to actionType
    }
}
