/*
 * Builds a share-config request for the fragment's current conversation and sends it through the
 * fragment's HTTP service, returning the response unchanged.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.requests.GetConversationShareRequestBody
import com.jalnoria.android.network.requests.GetConversationShareResponse

internal suspend fun requestShareConversationConfig(fragment: ChatMessageInputFragment): BaseResponse<GetConversationShareResponse?> {
    // Only the current conversation's parameters go into the one-element list.
    val requestBody = GetConversationShareRequestBody(
        listOf(fragment.messageArchiveManager.conversationParams(fragment.chatViewModel.forWhat.id)),
        true
    )
    return fragment.chatHttpClient.httpService.fetchShareConversationConfig(requestBody)
}
