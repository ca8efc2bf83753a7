/*
 * Takes each emitted list of invite members and applies it to the members list and the invite
 * button through an updater run on the main thread.
 */
package com.jalnoria.android.call.ui.invite

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.call.data.InviteMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class InitialMembersCollector(
    private val fragment: MeetingInviteBottomSheetFragment,
    private val membersAdapter: MeetingInviteMembersAdapter,
    private val tvInvite: AppCompatTextView?,
    private val recyclerViewMembers: RecyclerView?
) : FlowCollector<List<InviteMember>> {
    override suspend fun emit(value: List<InviteMember>) {
        // emit returns only after the view update on Dispatchers.Main has finished.
        withContext(Dispatchers.Main) {
            InitialMembersUpdater(
                fragment,
                membersAdapter,
                value,
                tvInvite,
                recyclerViewMembers
            ).invoke()
        }
    }
}
