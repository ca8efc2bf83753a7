/*
 * Looks up the add-friend request for the fragment's chat partner, taking the partner id from its
 * view model and passing source and action through unchanged.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.responses.AddContactorResponse

suspend fun fetchAddFriendResponse(
    fragment: ChatMessageInputFragment,
    sourceType: String,
    source: String,
    action: String,
): BaseResponse<AddContactorResponse> {
    return ContactorUtil.fetchAddFriendRequest(
        fragment.requireContext(),
        fragment.chatViewModel.forWhat.id,
        sourceType,
        source,
        action,
    )
}
