/*
 * Shows a Compose bottom sheet of contacts, sorted by the injected chat controller, where the user
 * ticks contacts and presses done to invite them. The caller must pass an InviteCallHandler
 * through its setter before the view is created. The handler's flows supply the contact list, the
 * selected ids and the ids already in the meeting, and row taps toggle selection on it. A dock
 * height, set before or after the view exists, becomes the sheet's bottom padding.
 */
package com.jalnoria.android.call.ui.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.R
import com.jalnoria.android.call.handler.InviteCallHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The invite sheet of a call: pick contacts not yet in it and invite them. */
@AndroidEntryPoint
class MeetingInviteBottomSheetFragment : Hilt_MeetingInviteBottomSheetFragment() {
    @Inject lateinit var callToChatController: LCallToChatController

    /**
     * Kept only in this field; if it is still null when onCreateView runs, the sheet composes with
     * no content.
     */
    private var inviteCallHandler: InviteCallHandler? = null
    var onInviteAction: ((InviteViewState) -> Unit)? = null
        private set
    private var dockHeightPx: Int? = null
    private var statusBarHidden = false

    fun setInviteCallHandler(handler: InviteCallHandler) { inviteCallHandler = handler }
    fun setOnInviteAction(action: (InviteViewState) -> Unit) { onInviteAction = action }

    /** Keeps the sheet above a tabletop dock of [heightPx]; null without one. */
    fun setDockHeight(heightPx: Int?) {
        dockHeightPx = heightPx
        // If the view already exists, the padding changes at once; otherwise onCreateView applies
        // the stored value.
        view?.setPadding(0, 0, 0, heightPx ?: 0)
    }

    fun setStatusBarHidden(hidden: Boolean) { statusBarHidden = hidden }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setPadding(0, 0, 0, dockHeightPx ?: 0)
            setContent { JalnoriaTheme(true) { inviteCallHandler?.let { InviteContent(it) } } }
        }

    @androidx.compose.runtime.Composable
    private fun InviteContent(handler: InviteCallHandler) {
        // filteredContacts needs an initial value, so the list starts empty until its first
        // emission.
        val contacts by handler.filteredContacts.collectAsState(initial = emptyList())
        val selected by handler.selectedContactIds.collectAsState()
        val inMeeting by handler.inMeetingIds.collectAsState()
        val scope = rememberCoroutineScope()
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.call_invite_members_title), Modifier.weight(1f), color = JalnoriaTheme.colors.textPrimary)
                // The lambda captures the selected set of the current composition, and the
                // launched work is cancelled when this content leaves the composition.
                TextButton(
                    onClick = { scope.launch { addSelectedContactsAndInvite(handler, selected) } },
                    enabled = selected.isNotEmpty(), modifier = Modifier.testTag("call_invite_done"),
                ) { Text(stringResource(R.string.call_invite_done)) }
            }
            val sorted = callToChatController.contactorListSortedByPinyin(contacts)
            if (sorted.isEmpty()) Text(stringResource(R.string.call_invite_search_no_result), color = JalnoriaTheme.colors.textSecondary)
            LazyColumn(Modifier.heightIn(max = 480.dp)) {
                // Rows are keyed by contact id, so ids in the sorted list must be unique.
                items(sorted, key = { it.id }) { contact ->
                    val inCall = contact.id in inMeeting
                    Row(
                        Modifier.fillMaxWidth().clickable(enabled = !inCall) { handler.toggleSelected(contact.id) }.testTag("call_invite_row"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Contacts already in the meeting show a checked, disabled box, and their
                        // row ignores taps; the box has no handler of its own, so taps reach only
                        // the row.
                        Checkbox(checked = inCall || contact.id in selected, onCheckedChange = null, enabled = !inCall)
                        // The label falls back from remark to name to the raw id.
                        Text(contact.remark ?: contact.name ?: contact.id, color = JalnoriaTheme.colors.textPrimary)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the handler, action and dock height come through the setters.
         */
        fun newInstance() = MeetingInviteBottomSheetFragment()
    }
}
