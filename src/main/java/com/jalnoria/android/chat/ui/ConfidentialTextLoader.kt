/*
 * Reads an encrypted text attachment on the IO dispatcher and, when that yields text, passes it
 * with the given views and messages to the bottom sheet's rendering routine on the caller's
 * context.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatMessageListFragment.ConfidentialTextBottomSheetFragment.loadAndRenderConfidentialText(
    attachment: Attachment,
    ownerMessageId: String,
    appContext: Context?,
    textView: TextView,
    llConfidential: LinearLayout,
    tvTitle: TextView,
    chatFragment: ChatMessageListFragment,
    scrollView: ScrollView,
    currentMessage: TextChatMessage
) {
    // Decrypt the attachment off the main thread; any failure yields no text
    val decrypted = withContext(Dispatchers.IO) {
        val localFile = AttachmentPathResolver.materializedFileFor(attachment, ownerMessageId)
        // An unreadable local file returns null from the withContext block only, so execution
        // continues and simply skips rendering.
        if (!EncryptedAttachmentAccess.isReadable(localFile)) {
            return@withContext null
        }
        try {
            // A null appContext makes the non-null assertion throw inside the try, so the catch
            // turns that case into null too.
            EncryptedAttachmentAccess.readDecryptedText(appContext!!, localFile)
        } catch (_: Exception) {
            null
        }
    }

    // On null this function never touches the passed views.
    decrypted?.let {
        ChatMessageListFragment.ConfidentialTextBottomSheetFragment.renderConfidentialText(
            this@loadAndRenderConfidentialText,
            textView,
            llConfidential,
            tvTitle,
            chatFragment,
            scrollView,
            currentMessage,
            it
        )
    }
}
