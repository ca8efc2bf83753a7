/*
 * Suspending extension on ContactRemarkEditViewModel that wraps contactId and encrypted in a
 * ConversationSetRequestBody and returns the response from the view model's httpClient.
 */
package com.jalnoria.android.chat.contacts.contactsdetail.mvi

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.requests.ConversationSetRequestBody
import com.jalnoria.android.network.responses.ConversationSetResponseBody

internal suspend fun ContactRemarkEditViewModel.fetchRemarkResult(
	contactId: String,
	encrypted: String
): BaseResponse<ConversationSetResponseBody> =
	httpClient.httpService.fetchConversationSet(ConversationSetRequestBody(contactId, encrypted))
