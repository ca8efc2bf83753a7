/*
 * Receives triples of filtered contacts, selected ids and in-meeting ids, and on the main thread
 * turns them into sorted list items. It shows either the no-result text or the list, and enables
 * the done button only while something is selected.
 */
package com.jalnoria.android.call.ui.invite

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

import org.jalnoria.app.database.models.ContactorModel

import android.view.View

internal class AddMembersContactsCollector(
    private val fragment: MeetingInviteBottomSheetFragment,
    private val tvNoResult: AppCompatTextView?,
    private val recyclerViewContacts: RecyclerView?,
    private val contactsAdapter: MeetingInviteContactsAdapter,
    private val tvDone: AppCompatTextView?,
) : FlowCollector<Triple<List<ContactorModel>, Set<String>, Set<String>>> {

    override suspend fun emit(value: Triple<List<ContactorModel>, Set<String>, Set<String>>) {
        val (filteredContacts, activeSet, inMeeting) = value
        withContext(Dispatchers.Main) {
            // Emissions that arrive while the fragment is not added are dropped without touching
            // any view.
            if (!fragment.isAdded) return@withContext

            val sorted = fragment.callToChatController.contactorListSortedByPinyin(filteredContacts).map {
                MeetingInviteContactItem(
                    contact = it,
                    selected = activeSet.contains(it.id),
                    inCall = inMeeting.contains(it.id),
                )
            }

            if (sorted.isEmpty()) {
                tvNoResult?.visibility = View.VISIBLE
                recyclerViewContacts?.visibility = View.GONE
            } else {
                tvNoResult?.visibility = View.GONE
                recyclerViewContacts?.visibility = View.VISIBLE
                // On an empty result the adapter keeps its previous list, so the list is only
                // hidden, not cleared.
                contactsAdapter.submitList(sorted)
            }

            tvDone?.also {
                val enable = activeSet.isNotEmpty()
                it.isEnabled = enable
                // A disabled done button is drawn at half opacity. For example, an empty selection
                // set gives isEnabled false and alpha 0.5.
                it.alpha = if (enable) 1f else 0.5f
            }
        }
    }
}
