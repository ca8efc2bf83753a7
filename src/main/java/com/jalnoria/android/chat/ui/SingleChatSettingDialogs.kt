/*
 * Shows the two confirmation prompts of the single-chat settings page, each passed through
 * dismissWithView. Removal uses a message dialog whose confirm button runs the callback. Blocking
 * uses a bottom dialog whose own buttons dismiss it, and the block button then runs the callback.
 */
package com.jalnoria.android.chat.ui

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.chat.R

/**
 * Confirmation dialogs of the single-chat settings page.
 */
internal object SingleChatSettingDialogs {

    /** Confirm removing the contact. */
    fun confirmRemove(page: Fragment, onConfirm: () -> Unit) {
        // requireActivity throws when the page is not attached to an activity, so these prompts
        // must be called only while it is.
        val activity = page.requireActivity()
        page.dismissWithView(
            ComposeDialogManager.showMessageDialog(
                context = activity,
                title = activity.getString(R.string.contact_remove_dialog_title),
                message = activity.getString(R.string.contact_remove_dialog_tips),
                confirmText = activity.getString(R.string.contact_remove_dialog_yes),
                cancelText = activity.getString(R.string.contact_remove_dialog_cancel),
                onConfirm = onConfirm,
            )
        )
    }

    /** Confirm blocking the user in a bottom dialog. */
    fun confirmBlock(page: Fragment, onBlock: () -> Unit) {
        val activity = page.requireActivity()
        // Declared before assignment so the click listeners built in onInit can capture it; they
        // read it only when a button is tapped.
        var dialog: ComposeDialog? = null
        dialog = page.dismissWithView(
            ComposeDialogManager.showBottomDialog(
                context = activity,
                layoutResID = R.layout.layout_block_dialog,
                onDismiss = {},
                onInit = { view ->
                    view.findViewById<AppCompatTextView>(R.id.tv_block_tips).text =
                        activity.getString(R.string.contact_block_users_tips, PackageUtil.getAppName())
                    view.findViewById<AppCompatTextView>(R.id.tv_block).setOnClickListener {
                        // The dialog is dismissed first, so it is gone before the block action
                        // starts.
                        dialog?.dismiss()
                        onBlock()
                    }
                    view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }
                },
            )
        )
    }
}
