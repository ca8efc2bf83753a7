/*
 * Draws the group chat's title bar in Compose. A flow emits once at start and again each time
 * groupUtil.singleGroupsUpdate reports this group. Each emission re-reads the group's name and
 * member count on the IO dispatcher. The title falls back to the group id when no group is stored,
 * and the count appears in parentheses only when positive. Tapping the bar opens the group info
 * shell.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.jalnoria.app.database.getGroupMemberCount

/** The group conversation's title bar: back, and the group's name and member count, which open the group info. */
@AndroidEntryPoint
class GroupChatHeaderFragment : Hilt_GroupChatHeaderFragment() {

    @Inject lateinit var groupUtil: GroupUtil

    private val groupId: String by lazy { requireArguments().getString(KEY_GROUP_ID).orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // remember keeps one flow across recompositions, so recomposing doesn't restart
                // the queries. Until the first read completes, the bar shows an empty title and a
                // count of 0.
                val header by remember {
                    // Updates are reduced to a bare signal, so each one triggers a fresh read of
                    // both values. onStart supplies the first read before any update arrives.
                    groupUtil.singleGroupsUpdate.filter { it.gid == groupId }
                        .map { Unit }.onStart { emit(Unit) }
                        .map { (groupUtil.getSingleGroupInfo(groupId)?.name ?: groupId) to org.jalnoria.app.database.wcdb.getGroupMemberCount(groupId) }
                        .flowOn(Dispatchers.IO)
                }.collectAsState(initial = "" to 0)
                JalnoriaTheme {
                    TitleBar(
                        title = header.first,
                        count = if (header.second > 0) "(${header.second})" else "",
                        modifier = Modifier.clickable {
                            // requireContext is evaluated at tap time, while the fragment is
                            // attached.
                            startActivity(GroupInfoDestination(groupId).shellIntent(requireContext()))
                        },
                        onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    )
                }
            }
        }

    companion object {
        fun newInstance(groupId: String) = GroupChatHeaderFragment().apply { arguments = bundleOf(KEY_GROUP_ID to groupId) }
    }
}
