/*
 * Shows a group's management page: a title bar with a retry prompt, a five-column grid of
 * moderators, a transfer-owner row and three setting switches. Each user action becomes an Intent
 * sent to GroupPageViewModel, and the view only mirrors vm.state, which one view-lifecycle
 * collector writes into the switches, enabled flags and grid while STARTED. A second collector
 * turns one-shot effects into closing the conversation or showing a toast. One gate (allowed, not
 * busy, no pending follow-up) guards taps and enables controls, and Load is dispatched on every
 * resume.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import com.jalnoria.android.chat.databinding.ActivityGroupManagementBinding
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Effect
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Intent
import com.jalnoria.android.chat.group.mvi.GroupPageContract.ModeratorAction
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Page
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Setting
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class GroupManagementFragment : Hilt_GroupManagementFragment(), SettingsIdiomPage {

    private var _binding: ActivityGroupManagementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any read outside that window fails
     * checkNotNull and throws IllegalStateException.
     */
    private val binding: ActivityGroupManagementBinding get() = checkNotNull(_binding)

    internal val vm: GroupPageViewModel by viewModels()

    /**
     * Tied to this fragment and given the busy flow further down, in waitWhileVisibleTop.
     */
    private val wait = PageWait(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityGroupManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyDetailPageInsets(view)

        // Disposes the composition when the view tree's lifecycle is destroyed, so it follows the
        // view, not the fragment instance.
        binding.composeTitleBar.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeTitleBar.setContent {
        // Recomposes this title area on every state emission, so the retry block appears and
        // disappears with state.pending.
        val state by vm.state.collectAsState()
        JalnoriaTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleBar(
                    title = getString(R.string.group_management),
                    onBack = { detailNavigation().pop(this@GroupManagementFragment) }
                )
                if (state.pending != null) {
                    // A follow-up change is still pending: offer a retry.
                    Text(
                        text = getString(R.string.group_change_followup_pending),
                        color = JalnoriaTheme.colors.textPrimary,
                        style = JalnoriaTheme.typography.p2,
                    )
                    // Disabled while busy, so a retry cannot be dispatched again while an earlier
                    // request is still running.
                    TextButton(
                        onClick = { vm.dispatch(Intent.Retry) },
                        enabled = !state.busy,
                    ) {
                        Text(
                            text = getString(R.string.chat_translate_retry),
                            color = JalnoriaTheme.colors.textPrimary,
                        )
                    }
                }
            }
        }
        }

        val groupInfoMemberAdapter = object : GroupInfoMemberAdapter() {
            override fun onItemClick(contact: GroupMemberModel) {
                // Ignore taps unless allowed, idle and with no pending follow-up.
                if (!vm.state.value.allowed || vm.state.value.busy || vm.state.value.pending != null) return
                // The uids "+" and "-" are placeholder rows that open the moderator picker in ADD
                // or REMOVE mode; any other non-null uid opens that member's contact detail, and a
                // null uid is ignored.
                when (contact.uid) {
                    "+" -> detailNavigation()
                        .push(this@GroupManagementFragment,
                            GroupModeratorsDestination(vm.gid, ModeratorAction.ADD))
                    "-" -> detailNavigation()
                        .push(this@GroupManagementFragment,
                            GroupModeratorsDestination(vm.gid, ModeratorAction.REMOVE))
                    else -> contact.uid?.let {
                        detailNavigation().push(
                            this@GroupManagementFragment,
                            ContactDetailDestination(it, "fromGroup", vm.gid),
                        )
                    }
                }
            }
        }
        // Five columns per row, so for example 7 rows lay out as 5 and 2.
        binding.rvModerators.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.rvModerators.adapter = groupInfoMemberAdapter
        // No item animator, so rows are replaced without change animations when a new list is
        // submitted.
        binding.rvModerators.itemAnimator = null

        binding.clTransferOwner.setOnClickListener {
            val s = vm.state.value
            // Same gate as member taps; return@setOnClickListener leaves only this lambda, not
            // onViewCreated.
            if (!s.allowed || s.busy || s.pending != null) return@setOnClickListener
            detailNavigation()
                .push(this, GroupModeratorsDestination(vm.gid, ModeratorAction.TRANSFER))
        }

        // Each switch reports only the requested value; its shown state is written back from
        // vm.state in the collector below, so the view model decides what ends up checked.
        binding.switchCanAdd.setOnToggleRequestListener { _, checked ->
            vm.dispatch(Intent.ChangeSetting(Setting.INVITATION, checked))
        }
        binding.switchCanSpeak.setOnToggleRequestListener { _, checked ->
            vm.dispatch(Intent.ChangeSetting(Setting.PUBLISH, checked))
        }
        binding.switchCanCriticalAlert.setOnToggleRequestListener { _, checked ->
            vm.dispatch(Intent.ChangeSetting(Setting.CRITICAL_ALERT, checked))
        }

        // Passes just the busy flag as a flow, so the wait helper sees each change of vm.state's
        // busy value.
        waitWhileVisibleTop(vm.state.map { it.busy }, wait)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, replaying the current state
            // so the views catch up.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.state.collect { s ->
                    binding.switchCanAdd.isChecked = s.invitation
                    binding.switchCanSpeak.isChecked = s.publish
                    binding.switchCanCriticalAlert.isChecked = s.criticalAlert
                    // Disables all three switches and the transfer row together; the grid itself
                    // stays enabled and relies on the check in onItemClick.
                    val enabled = s.allowed && !s.busy && s.pending == null
                    binding.switchCanAdd.isEnabled = enabled
                    binding.switchCanSpeak.isEnabled = enabled
                    binding.switchCanCriticalAlert.isEnabled = enabled
                    binding.clTransferOwner.isEnabled = enabled
                    // The rows list, including any "+" and "-" placeholder rows, comes from
                    // state.rows unchanged.
                    groupInfoMemberAdapter.submitList(s.rows)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view's scope, so it ends with the view, but it runs only while
            // detailBackOwner() is at least STARTED.
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.effect.collect { effect ->
                    when (effect) {
                        Effect.CloseSubject -> detailNavigation()
                            .closeConversation(this@GroupManagementFragment)
                        is Effect.Message -> ToastUtil.show(effect.resolve(this@GroupManagementFragment))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Dispatched on every resume, not once, so returning from the moderator or contact pages
        // reloads the group.
        vm.dispatch(Intent.Load)
    }

    override fun onDestroyView() {
        // Detached while binding is still non-null; after the next line every binding access
        // throws.
        binding.rvModerators.adapter = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The only place arguments are set here: the group id together with Page.MANAGEMENT from
         * groupPageArguments.
         */
        fun newInstance(gid: String) = GroupManagementFragment().apply {
            arguments = groupPageArguments(gid, Page.MANAGEMENT)
        }
    }
}
