/*
 * Passes the selected ids to the handler as a list, then reports INVITE through the optional
 * callback once that call returns.
 */
package com.jalnoria.android.call.ui.invite

import com.jalnoria.android.call.handler.InviteCallHandler

internal suspend fun MeetingInviteBottomSheetFragment.addSelectedContactsAndInvite(
    inviteCallHandler: InviteCallHandler,
    activeSelectedIds: Set<String>,
) {
    inviteCallHandler.addSelectedContacts(activeSelectedIds.toList())
    onInviteAction?.invoke(InviteViewState.INVITE)
}
