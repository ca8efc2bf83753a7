package jalnoria.android.messageserialization.model

import jalnoria.android.messageserialization.For

/**
 * A chat message: text with its attachment, quote, forwards, recall, mentions, reactions,
 * screenshot notice and shared contacts, plus the local per-row state (translation, speech to
 * text, voice played, read time).
 */
class TextMessage(
    id: String,
    fromWho: For,
    forWhat: For,
    timeStamp: Long,
    systemShowTimestamp: Long,
    receivedTimeStamp: Long,
    sendType: Int,
    expiresInSeconds: Int,
    notifySequenceId: Long,
    sequenceId: Long,
    mode: Int,
    var message: String?,
    var attachment: MutableList<Attachment>? = null,
    var quote: Quote? = null,
    var forwardContext: ForwardContext? = null,
    var recall: Recall? = null,
    var mentions: List<Mention>? = null,
    var atPersons: String? = null,
    var reactions: MutableList<Reaction>? = null,
    var screenShot: ScreenShot? = null,
    var sharedContact: MutableList<SharedContact>? = null,
    var translateData: TranslateData? = null,
    var audioHasListened: Int = 0,
    var speechToTextData: SpeechToTextData? = null,
    var readTime: Long = 0L,
    var receiverIds: List<String>? = null,
    var criticalAlertType: Int = 0,
) : Message(
    id, fromWho, forWhat, timeStamp, systemShowTimestamp, receivedTimeStamp, sendType, expiresInSeconds,
    notifySequenceId, sequenceId, mode,
)
