/*
 * Receives each pair of contacts and selected ids and runs a strip update for it on the main
 * thread, passing along the snapshot holders it shares with its observer.
 */
package com.jalnoria.android.call.ui.invite

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.jalnoria.app.database.models.ContactorModel

internal class AddMembersStripCollector(
    private val fragment: MeetingInviteBottomSheetFragment,
    private val contactsSnapshot: Ref.ObjectRef<List<ContactorModel>>,
    private val selectedIdsSnapshot: Ref.ObjectRef<Set<String>>,
    private val selectedStripAdapter: MeetingInviteSelectedParticipantsAdapter,
    private val recyclerViewSelectedStrip: RecyclerView
) : FlowCollector<Pair<List<ContactorModel>, Set<String>>> {
    override suspend fun emit(value: Pair<List<ContactorModel>, Set<String>>) {
        val contacts = value.first
        val selectedIds = value.second
        // Switching to Dispatchers.Main lets the updater touch views and adapters. emit suspends
        // until that update finishes, so the next pair is not taken before the previous one is
        // applied.
        withContext(Dispatchers.Main) {
            AddMembersStripUpdater(
                fragment,
                contactsSnapshot,
                contacts,
                selectedIdsSnapshot,
                selectedIds,
                selectedStripAdapter,
                recyclerViewSelectedStrip
            ).invoke()
        }
    }
}
