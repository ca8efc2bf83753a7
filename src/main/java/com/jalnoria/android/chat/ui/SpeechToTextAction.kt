package com.jalnoria.android.chat.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getRelevantAttachment
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.SpeechToTextData
import jalnoria.android.messageserialization.model.SpeechToTextStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.attachmentsOf
import org.jalnoria.app.database.wcdb

/**
 * Converts the voice attachment of [data] to text.
 *
 * Skips messages that are already converting or whose attachment has no key
 * or digest, marks the message as converting, and updates the status (and
 * the stored data on success) from the manager's callbacks.
 */
class SpeechToTextAction(
    private val data: TextChatMessage,
    private val viewModel: ChatMessageViewModel,
    private val context: Context,
) {

    suspend fun execute() {
        // If the current voice file is being converted, exit directly
        if (data.speechToTextData?.convertStatus == SpeechToTextStatus.Converting) {
            L.w { "[speechToTextManager] current voice file is converting." }
            return
        }

        // No relevant attachment means nothing to convert, and the status is left unchanged.
        val attachment: Attachment = getRelevantAttachment(data) ?: return
        val message = data
        // A copy listed at send time lacks the key and digest that the send job's upload stored with the message.
        if (attachment.key.isNullOrEmpty() || attachment.digest.isNullOrEmpty()) {
            withContext(Dispatchers.IO) { wcdb.attachmentsOf(message.id).firstOrNull() }
                ?.let { attachment.id = it.id; attachment.key = it.key; attachment.digest = it.digest }
        }

        val key = attachment.key
        val digest = attachment.digest
        // Checked before the status changes, so a skipped message is never left showing
        // Converting.
        if (key.isNullOrEmpty() || digest.isNullOrEmpty()) {
            L.w { "[speechToTextManager] Attachment key is null or empty for message: ${message.id}" }
            return
        }
        // Resolved off the caller's thread; execution continues on the caller's dispatcher
        // afterwards.
        val filePath: String = withContext(Dispatchers.IO) {
            AttachmentPathLookup(attachment, message).resolve()
        }

        // An existing data object is changed in place and shared with both callbacks. Older
        // content stays until a successful result replaces it.
        val convertData: SpeechToTextData = message.speechToTextData ?: SpeechToTextData(SpeechToTextStatus.Invisible, null)
        convertData.apply {
            convertStatus = SpeechToTextStatus.Converting
        }
        // Converting is published before the request starts. When speechToTextData already
        // existed, the guard above then rejects repeat calls.
        viewModel.updateSpeechToTextStatus(message.id, convertData)

        viewModel.speechToTextManager.get().speechToText(
            viewModel.viewModelScope,
            context = context,
            attachment = attachment,
            filePath = filePath,
            successCallback = { it: String ->
                convertData.apply {
                    // An empty result reverts to Invisible and is not written to the database.
                    if (it.isNotEmpty()) {
                        convertStatus = SpeechToTextStatus.Show
                        convertData.speechToTextContent = it
                        viewModel.updateSpeechToTextStatus(message.id, convertData)
                        // Only a non-empty result is saved to the database.
                        viewModel.updateSpeechToTextDataOfDB(message, convertData)
                    } else {
                        convertStatus = SpeechToTextStatus.Invisible
                        viewModel.updateSpeechToTextStatus(message.id, convertData)
                        ToastUtil.show(R.string.chat_speech_to_text_isblank)
                    }
                }
            },
            failCallback = { it: Exception ->
                L.e { "[speechToTextManager] SpeechToText failed:${it.message}" }
                convertData.apply {
                    // A failure hides the conversion again; the stored data is left untouched.
                    convertStatus = SpeechToTextStatus.Invisible
                    viewModel.updateSpeechToTextStatus(message.id, convertData)
                    ToastUtil.show(R.string.chat_speech_to_text_fail)
                }
            }
        )
    }
}

/** True for a missing or empty key or digest. */
internal fun ByteArray?.isNullOrEmpty(): Boolean = this == null || isEmpty()
