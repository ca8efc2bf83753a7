/*
 * Builds long-press popup menus for chat list rows and for the folded-groups entry, and sends each
 * chosen action to the view model or to the focus launcher. Every menu item, when clicked, runs
 * its action and then dismisses the popup held in popupWindow. That reference is replaced each
 * time a menu is shown. Deleting always goes through a confirmation dialog; only on confirm does
 * the view model delete the chat and a toast appear.
 */
package com.jalnoria.android.chat.recent

import android.view.View
import android.widget.PopupWindow
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.widget.ChativePopupView
import com.jalnoria.android.base.widget.ChativePopupWindow
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.FocusActionLauncher

/**
 * 会话行长按操作 + 操作分发，持有当前弹出的 popupWindow。
 */
class ChatListRowActions(
    private val activity: FragmentActivity,
    private val viewModel: RecentChatViewModel,
    private val focusActions: FocusActionLauncher,
    private val myId: String,
) {
    /**
     * Holds only the most recently shown popup, so item clicks and dismissPopup can close it.
     */
    private var popupWindow: PopupWindow? = null

    // ── 长按操作列表：已读/未读 / 置顶 / 焦点 / 删除（自己的会话无此项）──
    fun showItemActions(rootView: View, data: RoomViewData, touchX: Int, touchY: Int) {
        val items = mutableListOf<ChativePopupView.Item>()

        // Any positive displayUnreadNum offers mark-read, and zero offers mark-unread. toggleRead
        // applies the same rule.
        if (data.displayUnreadNum > 0) {
            items.add(item(R.drawable.chat_icon_mark_read, R.string.chat_action_mark_read) { viewModel.markAsRead(data) })
        } else {
            items.add(item(R.drawable.chat_icon_mark_unread, R.string.chat_action_mark_unread) { viewModel.markAsUnread(data) })
        }

        // Only the label and icon depend on the current pin state; both branches call togglePin,
        // which inverts it.
        if (data.isPinned) {
            items.add(item(R.drawable.chat_icon_unstick, R.string.chat_unstick) { togglePin(data) })
        } else {
            items.add(item(R.drawable.chat_icon_stick, R.string.chat_stick) { togglePin(data) })
        }

        // 焦点入口：按 focusRowAction 显示开始或结束，NONE 不显示
        when (data.focusRowAction) {
            FocusRowAction.START -> items.add(
                item(R.drawable.chat_ic_focus, R.string.focus_this_group) { toggleFocus(data) }
            )
            FocusRowAction.END -> items.add(
                item(R.drawable.chat_ic_focus, R.string.focus_dialog_end_focus) { toggleFocus(data) }
            )
            FocusRowAction.NONE -> {}
        }

        // The delete entry is left out for the room whose id equals myId. Its text and icon tint
        // both use the error color. Clicking it opens the confirmation dialog first and then
        // dismisses the popup.
        if (data.roomId != myId) {
            val deleteColor = ContextCompat.getColor(activity, com.jalnoria.android.base.R.color.error)
            items.add(
                ChativePopupView.Item(
                    ResUtils.getDrawable(R.drawable.chat_message_action_delete),
                    activity.getString(R.string.me_delete),
                    deleteColor,
                    deleteColor,
                    onClick = { confirmDelete(data); popupWindow?.dismiss() },
                )
            )
        }

        // Anchors the menu at the touch coordinates and keeps the returned window so later clicks
        // can dismiss it.
        popupWindow = ChativePopupWindow.showAtTouchPosition(rootView, items, touchX, touchY)
    }

    // ── 折叠入口长按：仅"结束焦点"──
    fun showFoldedGroupsActions(rootView: View, touchX: Int, touchY: Int) {
        // The folded entry offers a single action, which ends focus without needing a room.
        val items = listOf(
            item(R.drawable.chat_ic_focus, R.string.focus_dialog_end_focus) { endFocus() }
        )
        popupWindow = ChativePopupWindow.showAtTouchPosition(rootView, items, touchX, touchY)
    }

    /**
     * Clearing the reference makes any later dismiss call a no-op.
     */
    fun dismissPopup() { popupWindow?.dismiss(); popupWindow = null }

    // ── 操作分发 ──
    fun toggleRead(data: RoomViewData) {
        if (data.displayUnreadNum > 0) viewModel.markAsRead(data) else viewModel.markAsUnread(data)
    }

    /**
     * Sends the inverted state; for example, a pinned room sends false, which unpins it.
     */
    fun togglePin(data: RoomViewData) { viewModel.pinChattingRoom(!data.isPinned, data) }

    /** 焦点入口按 [RoomViewData.focusRowAction] 分发。 */
    fun toggleFocus(data: RoomViewData) {
        when (data.focusRowAction) {
            // The room name is passed as a string, or as an empty string when it is null.
            FocusRowAction.START -> focusActions.requestFocus(activity, data.roomId, data.roomName?.toString() ?: "")
            FocusRowAction.END -> endFocus()
            // NONE does nothing here; showItemActions never offers a focus item for NONE, so this
            // branch only matters when callers invoke the method directly.
            FocusRowAction.NONE -> {}
        }
    }

    /** 结束焦点，交给 [FocusActionLauncher] 处理。 */
    fun endFocus() { focusActions.endFocus(activity) }

    fun confirmDelete(data: RoomViewData) {
        // 删除确认文案引用频道名
        val channelName = data.roomName?.toString()?.takeIf { it.isNotBlank() } ?: data.roomId
        ComposeDialogManager.showMessageDialog(
            activity,
            title = activity.getString(R.string.chat_delete_chat_title),
            message = activity.getString(R.string.chat_delete_chat_message, channelName),
            confirmText = activity.getString(R.string.me_delete),
            cancelText = activity.getString(R.string.group_leave_cancel),
            confirmButtonColor = Color(ContextCompat.getColor(activity, com.jalnoria.android.base.R.color.error)),
            onConfirm = {
                viewModel.deleteChat(data)
                ToastUtil.show(R.string.chat_toast_deleted)
            }
        )
    }

    /**
     * Builds a default-colored item whose click runs the action first and then closes the current
     * popup.
     */
    private fun item(icon: Int, label: Int, action: () -> Unit): ChativePopupView.Item =
        ChativePopupView.Item(
            ResUtils.getDrawable(icon),
            activity.getString(label),
            onClick = { action(); popupWindow?.dismiss() },
        )
}
