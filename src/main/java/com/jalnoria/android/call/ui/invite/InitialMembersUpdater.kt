/*
 * Shows one list of invite members and enables the invite button only when that list has entries.
 */
package com.jalnoria.android.call.ui.invite

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.call.data.InviteMember

internal class InitialMembersUpdater(
    private val fragment: MeetingInviteBottomSheetFragment,
    private val membersAdapter: MeetingInviteMembersAdapter,
    private val members: List<InviteMember>,
    private val tvInvite: AppCompatTextView?,
    private val recyclerViewMembers: RecyclerView?
) {
    operator fun invoke() {
        if (!fragment.isAdded) return
        // The scroll to the top runs in the submitList callback, after the new list is applied.
        membersAdapter.submitList(members) { recyclerViewMembers?.scrollToPosition(0) }
        tvInvite?.isEnabled = members.isNotEmpty()
        // For example, an empty list leaves the button disabled at 0.5 alpha. The safe calls skip
        // both steps when tvInvite is null.
        tvInvite?.alpha = if (members.isNotEmpty()) 1f else 0.5f
    }
}
