package org.jalnoria.app.database.hydration

import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.SpeechToTextData
import jalnoria.android.messageserialization.model.TranslateData

/** What a message row does not hold itself: its child rows and its stored translation/speech-to-text. */
data class MessageSubData(
    val attachment: Attachment?,
    val quote: Quote?,
    val forwardContext: ForwardContext?,
    val mentions: List<Mention>?,
    val sharedContacts: List<SharedContact>,
    val reactions: List<Reaction>,
    val translateData: TranslateData?,
    val speechToTextData: SpeechToTextData?,
)

/** The [MessageSubData] of a page of messages, by message id. */
class MessageHydration(val subData: Map<String, MessageSubData>) {
    operator fun get(messageId: String): MessageSubData? = subData[messageId]
}
