package org.whispersystems.signalservice.internal.push

import com.google.protobuf.ByteString
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.MessageActivityNoticeData
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.Recall
import jalnoria.android.messageserialization.model.ScreenShot
import jalnoria.android.messageserialization.model.SharedContact

/**
 * The messages that travel inside an envelope's content, as the send jobs build them and the
 * receive side reads them. They go over the wire as JSON (Gson, ByteString as UTF-8 text through
 * websocket.util.ByteStringTypeAdapter), so only the fields the app sets are declared.
 */
object SignalServiceProtos {

    /** How a message is shown: 1 is a confidential (view-once) message. */
    enum class Mode(val number: Int) {
        NORMAL(0), CONFIDENTIAL(1);

        companion object {
            fun forNumber(number: Int): Mode = entries.firstOrNull { it.number == number } ?: NORMAL
        }
    }

    /** How far the reader has read: [groupId] is set for a group conversation. */
    data class ReadPosition(
        var groupId: String? = null,
        var readAt: Long = 0,
        var maxServerTimestamp: Long = 0,
        var maxNotifySequenceId: Long = 0,
        var maxSequenceId: Long = 0,
    )

    data class ConversationId(var number: String = "", var groupId: ByteString = ByteString.EMPTY)

    data class MsgExtra(var conversationId: ConversationId = ConversationId())

    /** One relayed message: who sent it, when, the (encrypted) content and the conversation it is for. */
    data class Envelope(
        var type: Int = 0,
        var source: String = "",
        var sourceDevice: Int = 0,
        var timestamp: Long = 0,
        var content: ByteString = ByteString.EMPTY,
        var msgExtra: MsgExtra = MsgExtra(),
    ) {
        companion object {
            const val CIPHERTEXT = 1
            const val RECEIPT = 5
        }
    }

    data class DataMessage(
        var body: String? = null,
        var timestamp: Long = 0,
        var expireTimer: Int = 0,
        var mode: Int = 0,
        var atPersons: String? = null,
        var mentions: List<Mention>? = null,
        var quote: Quote? = null,
        var forwardContext: ForwardContext? = null,
        var recall: Recall? = null,
        var reaction: Reaction? = null,
        var screenShot: ScreenShot? = null,
        var sharedContact: List<SharedContact>? = null,
        var attachments: List<Attachment>? = null,
        var criticalAlertType: Int = 0,
    )

    /** A read receipt for [timestamps] of the recipient's messages. */
    data class ReceiptMessage(
        var timestamps: List<Long> = emptyList(),
        var readPosition: ReadPosition? = null,
        var mode: Mode = Mode.NORMAL,
    )

    /** What this account's own other devices are told: reads, unread marks. */
    data class SyncMessage(
        var read: List<Read>? = null,
        var readPosition: ReadPosition? = null,
        var markAsUnread: MarkAsUnread? = null,
    ) {
        data class Read(var sender: String, var timestamp: Long)
        data class MarkAsUnread(var conversationId: String, var isGroup: Boolean, var flag: Int)
    }

    /** A notice about other messages: forwarded ones, or an activity on one (e.g. it was viewed). */
    data class NoticeMessage(
        var forward: ForwardNoticeData? = null,
        var activity: MessageActivityNoticeData? = null,
    )

    /** A group's key (as Base64 text: a ByteString goes over as UTF-8) and its version, handed to one member (or all, when broadcast). */
    data class GroupKeyMessage(var groupId: String, var key: ByteString, var keyVersion: Int = 0)

    /** A call's invite ([action] null) or control (end, hang up, reject) for the call of [callData]'s room. */
    data class CallMessage(var callData: CallData = CallData(), var action: CallActionType? = null)

    data class Content(
        var dataMessage: DataMessage? = null,
        var callMessage: CallMessage? = null,
        var receiptMessage: ReceiptMessage? = null,
        var syncMessage: SyncMessage? = null,
        var noticeMessage: NoticeMessage? = null,
        var groupKeyMessage: GroupKeyMessage? = null,
    )
}

/** Copies of the messages with [block] applied, in the way the code builds changed messages. */
fun SignalServiceProtos.Envelope.copy(block: SignalServiceProtos.Envelope.() -> Unit): SignalServiceProtos.Envelope = copy().apply(block)

fun SignalServiceProtos.MsgExtra.copy(block: SignalServiceProtos.MsgExtra.() -> Unit): SignalServiceProtos.MsgExtra = copy().apply(block)

fun SignalServiceProtos.ConversationId.copy(block: SignalServiceProtos.ConversationId.() -> Unit): SignalServiceProtos.ConversationId = copy().apply(block)
