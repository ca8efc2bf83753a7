/*
 * Runs the contact removal as a suspend extension. The server call and the local cleanup run on
 * Dispatchers.IO, while toasts and view changes go through onPage. Local state changes only after
 * the server reports status 0.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.view.View
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.ConversationOpener
import com.jalnoria.android.base.utils.pane.PageOperationScope
import com.jalnoria.android.base.utils.pane.RemovedConversations
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.network.BaseResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Removes the contact on the server; on success clears its local data, closes its conversation
 *  and updates the page through [onPage]. Errors are shown as a toast and logged. */
@Suppress("TooGenericExceptionCaught", "CyclomaticComplexMethod")
internal suspend fun PageOperationScope.removeFriend(
    contactId: String,
    appContext: Context,
    messageStore: DBMessageStore,
    fragment: SingleChatSettingFragment,
) {
    try {
        val response: BaseResponse<Any> = withContext(Dispatchers.IO) {
            ContactorUtil.fetchRemoveFriend(appContext, contactId)
        }
        // A non-zero status counts as refusal: the reason is toasted if present, and nothing local
        // is touched.
        if (response.status != 0) {
            response.reason?.let { reason -> onPage { ToastUtil.show(reason) } }
            return
        }
        // This calls a two-argument removeFriend overload, not this function recursively, because
        // this function takes four parameters with no defaults.
        withContext(Dispatchers.IO) { removeFriend(contactId, messageStore) }
        ContactorUtil.emitContactsUpdate(listOf(contactId))
        // The contact update, the removed-conversation record and the conversation close all
        // happen before any page update.
        RemovedConversations.add(contactId)
        (appContext as? ConversationOpener)?.closeConversation(contactId)
        onPage {
            ToastUtil.show(R.string.contact_removed)
            fragment.binding.relRemove.visibility = View.GONE
            fragment.leaveRemovedConversation()
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being caught below as an
        // error.
        throw e
    } catch (e: Exception) {
        // An exception with no message is only logged, with no toast.
        e.message?.let { message -> onPage { ToastUtil.show(message) } }
        L.w { "[SingleChatSetting] removeFriend error: ${e.stackTraceToString()}" }
    }
}
