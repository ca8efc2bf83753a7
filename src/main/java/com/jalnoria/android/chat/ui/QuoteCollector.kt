/*
 * Turns an emitted chat message into a quote on the input fragment. It stores a Quote, shows and
 * fills the quote zone, adds a mention of the author, focuses the input with the soft keyboard,
 * and saves the quote into the conversation's draft. All state lives on the fragment, and this
 * collector only writes to it.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.normalizeNewlines
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.util.ServiceUtil
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import jalnoria.android.messageserialization.model.Draft
import jalnoria.android.messageserialization.model.Quote
import kotlinx.coroutines.flow.FlowCollector

internal class QuoteCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?
) : FlowCollector<ChatMessage> {

    override suspend fun emit(value: ChatMessage) {
        if (!fragment.isAdded || view == null) return
        // Only text messages can be quoted, and any other message is dropped without a change.
        val chatMessage: TextChatMessage = value as? TextChatMessage ?: return

        // Built once so that the stored quote and the preview text show the same content.
        val quoteContent = fragment.createQuoteContent(chatMessage)
        fragment.quote = Quote(
            value.timeStamp,
            value.authorId,
            quoteContent,
            fragment.buildQuotedAttachments(chatMessage)
        )
        fragment.binding.quoteZone.visibility = View.VISIBLE
        // The user's own messages read as the "you" string. Other messages show the cached
        // contact's name, or the formatted id when that contact is not cached.
        fragment.binding.author.text = if (value.authorId == globalServices.myId) {
            fragment.getString(R.string.you)
        } else {
            val contactor = fragment.chatViewModel.contactorCache.getContactor(value.authorId)
            contactor?.let {
                getDisplayNameWithoutRemarkForUI(it)
            } ?: formatBase58Id(value.authorId)
        }

        fragment.binding.quoteText.setText(quoteContent.normalizeNewlines())
        fragment.appendQuotedAuthorMention(value.authorId)
        fragment.binding.edittextInput.requestFocus()
        ServiceUtil.getInputMethodManager(fragment.activity)
            .showSoftInput(fragment.binding.edittextInput, InputMethodManager.SHOW_IMPLICIT)

        fragment.bindQuoteThumbnailPreview(chatMessage)

        // This must come after the quote assignment above, because the draft copies fragment.quote
        // before it is saved under the conversation id.
        fragment.currentDraft = fragment.currentDraft.copy(quote = fragment.quote)
        fragment.draftViewModel.updateDraft(fragment.chatViewModel.forWhat.id, fragment.currentDraft)
    }
}
