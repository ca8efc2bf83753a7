/*
 * Combines three handler flows (filtered contacts, selected ids and in-meeting ids) and drives the
 * invite contact list from the result. Calling invoke suspends for as long as the collection runs.
 */
package com.jalnoria.android.call.ui.invite

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.call.handler.InviteCallHandler
import kotlinx.coroutines.flow.combine

internal class AddMembersFilterObserver(
    private val handler: InviteCallHandler,
    private val fragment: MeetingInviteBottomSheetFragment,
    private val tvNoResult: AppCompatTextView,
    private val recyclerViewContacts: RecyclerView,
    private val contactsAdapter: MeetingInviteContactsAdapter,
    private val tvDone: AppCompatTextView
) {
    suspend operator fun invoke() {
        // combine waits until each of the three flows has emitted once, then emits again with the
        // latest three values whenever any one of them changes.
        combine(
            handler.filteredContacts,
            handler.selectedContactIds,
            handler.inMeetingIds,
            AddMembersFilterCombiner()
        ).collect(
            AddMembersFilteredCollector(
                fragment,
                tvNoResult,
                recyclerViewContacts,
                contactsAdapter,
                tvDone
            )
        )
    }
}
