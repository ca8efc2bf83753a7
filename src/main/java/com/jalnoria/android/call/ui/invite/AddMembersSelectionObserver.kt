/*
 * Keeps the selected-participant strip in step with the handler's contacts and selected ids. It
 * pairs the two flows and passes each pair to a strip collector, which also writes both values
 * into the snapshot holders it shares with this class.
 */
package com.jalnoria.android.call.ui.invite

import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.call.handler.InviteCallHandler
import kotlinx.coroutines.flow.combine
import kotlin.jvm.internal.Ref
import org.jalnoria.app.database.models.ContactorModel

internal class AddMembersSelectionObserver(
    private val handler: InviteCallHandler,
    private val fragment: MeetingInviteBottomSheetFragment,
    private val contactsSnapshot: Ref.ObjectRef<List<ContactorModel>>,
    private val selectedIdsSnapshot: Ref.ObjectRef<Set<String>>,
    private val selectedStripAdapter: MeetingInviteSelectedParticipantsAdapter,
    private val recyclerViewSelectedStrip: RecyclerView
) {
    suspend operator fun invoke() {
        // A change to either the contact list or the selection emits a new pair, and the first
        // pair waits until both flows have emitted once.
        combine(
            handler.contacts,
            handler.selectedContactIds,
            AddMembersSnapshotCombiner()
        ).collect(
            AddMembersStripCollector(
                fragment,
                contactsSnapshot,
                selectedIdsSnapshot,
                selectedStripAdapter,
                recyclerViewSelectedStrip
            )
        )
    }
}
