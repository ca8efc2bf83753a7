/*
 * Applies one pair of contacts and selected ids to the selected strip. It stores the pair in the
 * shared holders, then asks the fragment's updateSelectedStrip to redraw from those holders.
 */
package com.jalnoria.android.call.ui.invite

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import org.jalnoria.app.database.models.ContactorModel

internal class AddMembersStripUpdater(
    private val fragment: MeetingInviteBottomSheetFragment,
    private val contactsSnapshot: Ref.ObjectRef<List<ContactorModel>>,
    private val contacts: List<ContactorModel>,
    private val selectedIdsSnapshot: Ref.ObjectRef<Set<String>>,
    private val selectedIds: Set<String>,
    private val selectedStripAdapter: MeetingInviteSelectedParticipantsAdapter,
    private val recyclerViewSelectedStrip: RecyclerView
) {
    operator fun invoke() {
        // A fragment that is not added gets no update, and the snapshots keep their previous
        // values.
        if (!fragment.isAdded) return
        // The holders are written before the redraw because updateSelectedStrip is given the
        // holders, not the new values.
        contactsSnapshot.element = contacts
        selectedIdsSnapshot.element = selectedIds
        MeetingInviteBottomSheetFragment.updateSelectedStrip(
            contactsSnapshot,
            fragment,
            selectedStripAdapter,
            recyclerViewSelectedStrip,
            selectedIdsSnapshot
        )
    }
}
