/*
 * A base fragment for group member selection pages that renders a GroupPageViewModel's state into
 * a search box, a member list and a done button. User actions become intents (Search, Select,
 * Submit, Retry, Load) sent to the view model. Three coroutines collect while started: one redraws
 * the list, the search text and the button; one pops pages when completionPopCount turns non-null;
 * one shows messages or closes the conversation. The restoringQuery and applyingQuery flags keep
 * restored or state-driven search text from being sent back as searches. Load is dispatched again
 * on each resume.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailKeyboard
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.hideDetailKeyboardBeforeLeaving
import com.jalnoria.android.base.utils.pane.isVisibleTopNow
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import com.jalnoria.android.chat.databinding.ChatActivityGroupSelectMemberBinding
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Effect
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Intent
import com.jalnoria.android.chat.group.mvi.GroupPageContract.MemberAction
import com.jalnoria.android.chat.group.mvi.GroupPageContract.ModeratorAction
import com.jalnoria.android.chat.group.mvi.GroupPageContract.Page
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class GroupSelectionPageFragment : Fragment() {

    private var _binding: ChatActivityGroupSelectMemberBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through the non-null assertion.
     */
    private val binding get() = _binding!!

    protected val vm: GroupPageViewModel by viewModels()
    /**
     * Handed to waitWhileVisibleTop together with the busy flag of the state.
     */
    private val wait = PageWait(this)

    // True until the view state has been restored; query changes before then are
    // not dispatched as searches.
    private var restoringQuery = true

    // True while the search box is updated from the view model state, so that the
    // change is not sent back as a new search.
    private var applyingQuery = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reset on every new view, so a recreated view does not dispatch its restored text before
        // onViewStateRestored has run.
        restoringQuery = true
        _binding = ChatActivityGroupSelectMemberBinding.inflate(inflater, container, false)
        binding.searchInput.setAutoFocus(false)
        // The query is restored from the view model in onViewStateRestored.
        binding.searchInput.setSaveFromParentEnabled(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DualPaneUtils.setupBackButton(this, binding.ibBack)
        applyDetailPageInsets(view, true)
        detailKeyboard(false, { binding.searchInput.focusAndShowKeyboard() }, savedInstanceState)
        // The title depends on page and action. For example, MODERATORS with TRANSFER gives
        // group_transfer_owner, and MEMBERS with any action other than ADD gives
        // group_remove_member.
        binding.title.setText(
            when (vm.page) {
                Page.MANAGEMENT -> R.string.group_management
                Page.MODERATORS -> when (vm.moderatorAction) {
                    ModeratorAction.ADD -> R.string.group_add_moderators
                    ModeratorAction.REMOVE -> R.string.group_remove_moderators
                    ModeratorAction.TRANSFER -> R.string.group_transfer_owner
                }

                Page.MEMBERS -> if (vm.memberAction == MemberAction.ADD) R.string.group_add_member else R.string.group_remove_member
            }
        )
        val adapter = object : GroupMembersAdapter(1) {
            // Rows with an enabled checkbox read their selection from the view model's
            // selectedIds, so a rebind shows the current state. Other rows keep their own
            // isSelected flag.
            override fun isMemberSelected(model: GroupMemberModel): Boolean = if (model.checkBoxEnable) {
                vm.state.value.selectedIds.contains(model.uid)
            } else {
                model.isSelected
            }

            override fun onMemberClicked(model: GroupMemberModel, position: Int) {
                // Clicks on members without a uid are ignored. Otherwise the keyboard is hidden
                // before the contact detail page is pushed with "fromGroup" and the group id.
                model.uid?.let {
                    hideDetailKeyboardBeforeLeaving()
                    detailNavigation().push(
                        this@GroupSelectionPageFragment,
                        ContactDetailDestination(it, "fromGroup", vm.gid)
                    )
                }
            }

            override fun onCheckBoxClicked(model: GroupMemberModel, position: Int) {
                // Only this row is rebound, so isMemberSelected re-reads selectedIds after the
                // Select intent. The rebind runs even when the uid is null.
                model.uid?.let { vm.dispatch(Intent.Select(it)) }
                notifyItemChanged(position)
            }
        }
        // Holds back the list's restored scroll position until the adapter has items, that is,
        // until the first non-empty submitList.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        binding.recyclerviewContacts.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerviewContacts.adapter = adapter
        // Without an animator, the per-row rebind after a checkbox click does not cross-fade.
        binding.recyclerviewContacts.setItemAnimator(null)

        binding.searchInput.setQuery(vm.state.value.query)
        binding.searchInput.setOnQueryChanged { query ->
            if (restoringQuery || applyingQuery) return@setOnQueryChanged
            // The query is trimmed before dispatch; for example, "  ann " searches "ann".
            vm.dispatch(Intent.Search(query.trim().toString()))
        }
        binding.searchInput.setOnClear {
            if (restoringQuery || applyingQuery) return@setOnClear
            vm.dispatch(Intent.Search(""))
        }
        // A pending operation is retried; an owner transfer asks for confirmation
        // first, everything else is submitted directly.
        binding.doneButton.setOnClickListener {
            // A pending operation takes precedence, and the button then acts as retry whatever the
            // page.
            if (vm.state.value.pending != null) {
                vm.dispatch(Intent.Retry)
            } else if (vm.page == Page.MODERATORS && vm.moderatorAction == ModeratorAction.TRANSFER) {
                // The transfer dialog opens only while this page is the visible top and the back
                // owner is at least STARTED; otherwise the click is ignored.
                if (!isVisibleTopNow() ||
                    !detailBackOwner().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) return@setOnClickListener
                // A transfer needs exactly one selected id; with zero or several the click does
                // nothing.
                val selectedId = vm.state.value.selectedIds.singleOrNull() ?: return@setOnClickListener
                // The name is looked up in allRows, not the filtered rows, so a selected member
                // hidden by the current search still gets a name. It is empty if no row matches.
                val selectedName = vm.state.value.allRows.firstOrNull { it.uid == selectedId }?.name.orEmpty()
                // The dialog is dismissed together with the view and when this page
                // stops being the visible top.
                val dialog = dismissWithView(
                    ComposeDialogManager.showMessageDialog(
                        context = requireActivity(),
                        message = getString(
                            R.string.group_transfer_owner_tips,
                            selectedName
                        ),
                        title = getString(R.string.tip),
                        confirmText = getString(R.string.chat_dialog_ok),
                        cancelText = getString(R.string.chat_dialog_cancel),
                        onConfirm = {
                            if (isVisibleTopNow() &&
                                detailBackOwner().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                            ) {
                                // The same conditions are checked again on confirm, because the
                                // dialog can be confirmed after they have changed.
                                vm.dispatch(Intent.Submit)
                            }
                        },
                    )
                )
                // The dialog reference may be null, so dismissal is null-safe.
                dismissWhenLeavingVisibleTop { dialog?.dismiss() }
            } else {
                vm.dispatch(Intent.Submit)
            }
        }

        // The busy flag of the state drives the wait indicator through waitWhileVisibleTop.
        waitWhileVisibleTop(vm.state.map { it.busy }, wait)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.state.collect { state ->
                    if (binding.searchInput.query != state.query) {
                        applyingQuery = true
                        // The finally block clears the flag even if setQuery throws, so later
                        // searches are not suppressed for good.
                        try {
                            binding.searchInput.setQuery(state.query)
                        } finally {
                            applyingQuery = false
                        }
                    }
                    adapter.submitList(state.rows)
                    val completionRequested = state.completionPopCount != null
                    // Enabled when not busy and either a pending operation can be retried, or the
                    // action is allowed with a selection and no completion requested yet. For
                    // example, allowed with 2 selected is enabled, but it is disabled once
                    // completionPopCount becomes 1, so the operation cannot be submitted twice.
                    binding.doneButton.isEnabled = !state.busy &&
                        (state.pending != null || (state.allowed && state.selectedIds.isNotEmpty() && !completionRequested))
                    binding.doneButton.setText(
                        if (state.pending != null) {
                            R.string.chat_translate_retry
                        } else {
                            R.string.group_operation_done
                        }
                    )
                    // The colour follows the isEnabled value computed just above.
                    binding.doneButton.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (binding.doneButton.isEnabled) com.jalnoria.android.base.R.color.t_info
                            else com.jalnoria.android.base.R.color.t_disable,
                        )
                    )
                }
            }
        }
        // Tied to the back owner's lifecycle rather than the view's. distinctUntilChanged keeps a
        // repeated count from popping again within one collection; for example, null then 2 pops
        // two pages once.
        viewLifecycleOwner.lifecycleScope.launch {
            // Pops the requested number of pages once the operation has completed.
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.state.map { it.completionPopCount }
                    .distinctUntilChanged()
                    .collect { popCount ->
                        if (popCount != null) {
                            hideDetailKeyboardBeforeLeaving()
                            detailNavigation().pop(this@GroupSelectionPageFragment, popCount)
                        }
                    }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Messages are resolved against this fragment before showing; CloseSubject closes
                // the whole conversation through the detail navigation.
                vm.effect.collect { effect ->
                    when (effect) {
                        is Effect.Message -> ToastUtil.show(effect.resolve(this@GroupSelectionPageFragment))
                        Effect.CloseSubject -> detailNavigation().closeConversation(this@GroupSelectionPageFragment)
                    }
                }
            }
        }
    }

    /**
     * Seeds the search field from the view model after the view state has been
     * restored, then allows query changes to be dispatched.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The search box does not save its own text, so the view model's query is applied here.
        // Only after this step do query changes count as searches.
        binding.searchInput.setQuery(vm.state.value.query)
        restoringQuery = false
    }

    override fun onResume() {
        super.onResume()
        // Load is dispatched on every resume, so returning from a pushed contact detail page loads
        // the view model again.
        vm.dispatch(Intent.Load)
    }

    override fun onDestroyView() {
        // The adapter is detached, and both callbacks are replaced with no-ops, so text changes
        // during teardown are not dispatched and do not reach a nulled binding.
        binding.recyclerviewContacts.adapter = null
        binding.searchInput.setOnQueryChanged { }
        binding.searchInput.setOnClear { }
        _binding = null
        super.onDestroyView()
    }
}
