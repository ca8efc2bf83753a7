/*
 * Wires the group info page's setting rows and its bottom leave or disband action.
 * bindConversationSettingRows pushes the search, save-to-photos, translate and chat archive pages
 * for the current group, and bindMembershipRows picks by role which confirm flow the bottom row
 * opens. Both flows show a confirm dialog, then run the server call and a forced refresh of the
 * stored group on the IO dispatcher. They pass the response to focusRepository and close the
 * conversation only when the status is 0.
 */
package com.jalnoria.android.chat.group

import android.view.View
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.launchOutlivingPage
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.chat.search.SearchMessageDestination
import com.jalnoria.android.chat.setting.ChatArchiveSettingsDestination
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsDestination
import com.jalnoria.android.chat.setting.translate.TranslateSettingsDestination
import com.jalnoria.android.network.group.AddOrRemoveMembersReq
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

fun GroupInfoFragment.bindConversationSettingRows() {
    binding.llSearchChatHistory.setOnClickListener {
        detailNavigation().push(this, SearchMessageDestination(sessionId = groupId, isGroup = true))
    }
    binding.saveToPhotosContainer.setOnClickListener {
        // A blank groupId makes the click do nothing; the three For.Group rows share this check,
        // and the search row above pushes without it.
        val gid = groupId.takeIf { it.isNotBlank() } ?: return@setOnClickListener
        detailNavigation().push(this, SaveToPhotosSettingsDestination(For.Group(gid)))
    }
    binding.translateContainer.setOnClickListener {
        val gid = groupId.takeIf { it.isNotBlank() } ?: return@setOnClickListener
        detailNavigation().push(this, TranslateSettingsDestination(For.Group(gid)))
    }
    binding.disappearingTimeContainer.setOnClickListener {
        val gid = groupId.takeIf { it.isNotBlank() } ?: return@setOnClickListener
        detailNavigation().push(this, ChatArchiveSettingsDestination(For.Group(gid)))
    }
}

fun GroupInfoFragment.bindMembershipRows() {
    // Role 0 is the group owner, who may manage or disband the group
    if (role == 0) {
        // Each branch sets visibility, button text and listener, so binding again after a role
        // change replaces all three instead of keeping the old owner state.
        binding.relGroupManagement.visibility = View.VISIBLE
        binding.relGroupManagement.setOnClickListener {
            detailNavigation().push(this, GroupManagementDestination(groupId))
        }
        binding.leaveButton.setText(R.string.group_disband)
        binding.leaveContainer.setOnClickListener {
            confirmDisband()
        }
    } else {
        binding.relGroupManagement.visibility = View.GONE
        binding.leaveButton.setText(R.string.group_leave)
        binding.leaveContainer.setOnClickListener {
            confirmLeave()
        }
    }
}

private fun GroupInfoFragment.confirmDisband() {
    dismissWithView(
        ComposeDialogManager.showMessageDialog(
            context = requireActivity(),
            title = getString(R.string.group_disband),
            message = getString(R.string.group_disband_tips),
            confirmText = getString(R.string.group_disband_disband),
            cancelText = getString(R.string.group_leave_cancel),
            onConfirm = {
                launchOutlivingPage {
                    // UI work after the network call goes through onPage rather than straight
                    // through the fragment that opened the dialog.
                    try {
                        // The refresh finishes before withContext returns, so the stored group is
                        // already updated when focusRepository and navigation react.
                        val response = withContext(Dispatchers.IO) {
                            // Agreed, the stored group is fetched anew: the server answers it as no longer this account's.
                            groupRepo.deleteGroup(groupId).also { if (it.status == 0) groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true) }
                        }
                        L.i { "[GroupInfo] disband status=${response.status}" }
                        // Every response reaches onLocalGroupExit, including failures; only
                        // closing the conversation waits for status 0.
                        focusRepository.onLocalGroupExit(response)
                        // A non-zero status is only logged: no toast is shown and the page stays
                        // open.
                        if (response.status == 0) {
                            onPage { it.detailNavigation().closeConversation(it) }
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so a cancelled job ends quietly instead of
                        // falling into the generic handler and showing a network error toast.
                        throw e
                    } catch (e: Exception) {
                        L.w { "[GroupInfo] deleteGroup error: " + e.stackTraceToString() }
                        // Any other exception, including one thrown by the refresh after a
                        // successful call, produces the same network error toast.
                        onPage { ToastUtil.showLong(R.string.chat_net_error) }
                    }
                }
            }
        )
    )
}

private fun GroupInfoFragment.confirmLeave() {
    dismissWithView(
        ComposeDialogManager.showMessageDialog(
            context = requireActivity(),
            title = getString(R.string.group_leave),
            message = FocusLeaveNotice.message(
                requireContext(),
                groupId,
                getString(R.string.group_leave_notice),
            ),
            confirmText = getString(R.string.group_leave_leave),
            cancelText = getString(R.string.group_leave_cancel),
            onConfirm = {
                launchOutlivingPage {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            // The member list holds only this account's id, so the request removes
                            // just the current user from the group.
                            val req = AddOrRemoveMembersReq(mutableListOf(globalServices.myId))
                            groupRepo.leaveGroup(groupId, req).also { if (it.status == 0) groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true) }
                        }
                        L.i { "[GroupInfo] leave status=${response.status}" }
                        focusRepository.onLocalGroupExit(response)
                        if (response.status == 0) {
                            onPage { it.detailNavigation().closeConversation(it) }
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Only the exception class name is logged here, whereas the disband path
                        // logs the full stack trace.
                        L.w { "[GroupInfo] leave group error: ${e.javaClass.simpleName}" }
                        onPage { ToastUtil.showLong(R.string.chat_net_error) }
                    }
                }
            }
        )
    )
}
