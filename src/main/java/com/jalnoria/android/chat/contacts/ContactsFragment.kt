/*
 * Builds the contacts tab as a vertical layout: a Compose header with two filter chips and two
 * action buttons, above a container. The container holds either the all-contacts list or the
 * groups list as a child fragment. The chosen index is kept in Compose state, so the chips
 * recompose when show switches pages, and it is saved across recreation. The header's measured
 * height is exposed so that the child lists can pad for it.
 */
package com.jalnoria.android.chat.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment
import com.jalnoria.android.chat.group.CreateGroupActivity
import com.jalnoria.android.chat.invite.InviteBottomSheetFragment

/** The contacts tab of the home screen: all contacts, or the groups, under one header that also creates a group or adds a contact. */
class ContactsFragment : Fragment() {
    /**
     * A value of 0 selects all contacts and any other value selects the groups page. It is backed
     * by Compose state, so the chips read it and redraw whenever it changes.
     */
    private var selected by mutableIntStateOf(0)
    private val containerId = R.id.fragment_container_view_contents

    /** How far the header collapses, in pixels: the lists pad their ends by it. */
    val headerCollapseRangePx: Int get() = view?.findViewWithTag<View>(HEADER_TAG)?.height ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Restores the page chosen before recreation. This must happen before the header composes,
        // because the chips read the value on their first composition.
        selected = savedInstanceState?.getInt(KEY_SELECTED) ?: 0
        val header = ComposeView(requireContext()).apply {
            tag = HEADER_TAG
            setContent {
                JalnoriaTheme {
                    androidx.compose.foundation.layout.Column {
                        TitleBar(title = stringResource(R.string.chat_contacts), showBackButton = false)
                        Row(Modifier.padding(horizontal = 16.dp)) {
                            FilterChip(selected = selected == 0, onClick = { show(0) }, label = { Text(stringResource(R.string.contact_all)) })
                            FilterChip(selected = selected == 1, onClick = { show(1) }, label = { Text(stringResource(R.string.contact_groups)) }, modifier = Modifier.padding(start = 8.dp))
                            TextButton(onClick = { startActivity(CreateGroupActivity.intent(requireContext())) }) { Text(stringResource(R.string.chat_option_create_group)) }
                            // The invite sheet is shown through the child fragment manager, so it
                            // belongs to this fragment rather than to the activity.
                            TextButton(onClick = { InviteBottomSheetFragment().show(childFragmentManager, InviteBottomSheetFragment.TAG) }) { Text(stringResource(R.string.chat_option_add_contact)) }
                        }
                    }
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of zero with a weight of 1 makes the container take all the height left
            // below the wrap-content header.
            addView(FrameLayout(context).apply { id = containerId }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager has already restored the child page, so a new page
        // is added only when the container is empty. Without this check a restored page would be
        // replaced, and its state lost.
        if (childFragmentManager.findFragmentById(containerId) == null) show(selected)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED, selected)
    }

    private fun show(index: Int) {
        selected = index
        // Each switch builds a fresh page and the replaced one is removed, so switching back
        // starts that page anew.
        val page = if (index == 0) ContactsAllFragment() else GroupsFragment()
        // The transaction is not added to the back stack, so a switch between pages cannot be
        // popped.
        childFragmentManager.beginTransaction().replace(containerId, page).commit()
    }

    private companion object {
        const val KEY_SELECTED = "contacts_selected"
        const val HEADER_TAG = "contacts_header"
    }
}
