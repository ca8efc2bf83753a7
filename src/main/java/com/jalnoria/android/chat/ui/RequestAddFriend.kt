/*
 * Sends an add-friend request on the IO dispatcher and then updates the fragment. A successful
 * "accept" marks the partner as a friend and refreshes the input UI, and any other status or
 * thrown error shows a toast.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.contacts.data.ContactorUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestAddFriend(
    showLoading: Boolean,
    fragment: ChatMessageInputFragment,
    sourceType: String,
    source: String,
    action: String,
) {
    try {
        val response = withContext(Dispatchers.IO) {
            fetchAddFriendResponse(fragment, sourceType, source, action)
        }
        // The wait dialog is dismissed only when the caller showed it, and the catch branch
        // repeats this so that errors also clear it.
        if (showLoading) {
            fragment.addFriendWait.dismiss()
        }
        if (response.status == 0) {
            if (action == "accept") {
                fragment.isFriend = true
                fragment.updateSubmitButtonView()
                fragment.refreshInputHint()
                fragment.updateBottomView()
                ContactorUtil.emitFriendStatusUpdate(fragment.chatViewModel.forWhat.id, true)
            }
        } else {
            response.reason?.let { reason -> ToastUtil.show(reason) }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (showLoading) {
            fragment.addFriendWait.dismiss()
        }
        e.message?.let { message -> ToastUtil.show(message) }
    }
}
