/*
 * Draws the group info page's identity header in Compose from the GroupInfoHeaderViewModel state
 * and sends its actions back to the fragment. A rename lives in local state until Done passes it
 * to the view model, and a touch elsewhere on the page drops it. The encryption area shows exactly
 * one of three things: an encrypted label, a missing-keys hint (with a reset button for editors),
 * or, for editors only, an upgrade button. confirmUpgradeToEncrypted asks for confirmation, runs
 * the upgrade through GroupCryptoOperations and reports the outcome in a toast.
 */
package com.jalnoria.android.chat.group

import android.view.MotionEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Binds the group info page's identity header: the group's name (renamed in place by moderators),
 * whether it is encrypted, and for moderators of a plain group the upgrade to encryption.
 */
class GroupInfoHeaderBinder(private val fragment: GroupInfoFragment, private val viewModel: GroupInfoHeaderViewModel) {
    /**
     * Rename mode and its text are held here rather than in the view model, and draft is reseeded
     * from state.name each time editing starts.
     */
    private var editing by mutableStateOf(false)
    private var draft by mutableStateOf("")

    fun bind() {
        fragment.binding.composeIdentityHeader.setContent {
            JalnoriaTheme {
                val state by viewModel.state.collectAsState()
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    if (editing) {
                        OutlinedTextField(value = draft, onValueChange = { draft = it }, singleLine = true, modifier = Modifier.fillMaxWidth().testTag("group_name_edit"))
                        Row {
                            TextButton(onClick = { editing = false }) { Text(stringResource(R.string.group_leave_cancel)) }
                            // Edit mode closes before rename is called, so the field disappears at
                            // once, and the button stays disabled while the view model is busy.
                            TextButton(onClick = { editing = false; viewModel.rename(fragment.groupId, draft) }, enabled = !state.busy) { Text(stringResource(R.string.group_operation_done)) }
                        }
                    } else {
                        Text(
                            state.name.ifEmpty { fragment.groupId },
                            Modifier.testTag("group_name").clickable(enabled = state.canEdit && !state.busy) { draft = state.name; editing = true },
                            style = JalnoriaTheme.typography.h4, color = JalnoriaTheme.colors.textPrimary,
                        )
                    }
                    // The order of these branches matters: an encrypted group never shows the
                    // missing-keys hint, and the upgrade button appears only when neither of the
                    // first two cases applies.
                    if (state.encrypted) {
                        Text(stringResource(R.string.group_encrypted_label), Modifier.testTag("group_encrypted").clickable { fragment.showEncryptedGroupInfoSheet(state.canEdit) },
                            color = JalnoriaTheme.colors.textTertiary)
                    } else if (fragment.keysMissing) {
                        Text(stringResource(R.string.group_encryption_hint_message), color = JalnoriaTheme.colors.textTertiary)
                        if (state.canEdit) TextButton(onClick = fragment::onResetRequested) { Text(stringResource(R.string.group_crypto_reset_title)) }
                    } else if (state.canEdit) {
                        TextButton(onClick = fragment::confirmUpgradeToEncrypted) { Text(stringResource(R.string.group_upgrade_to_encrypted)) }
                    }
                }
            }
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Toasts from the view model are collected only while the view is at least STARTED,
            // and collection restarts when the view returns to that state.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.messages.collect { ToastUtil.show(it) } }
        }
    }

    /** A touch on the page ends renaming without saving; the touch itself is not consumed. */
    fun onDispatchTouchEvent(event: MotionEvent): Boolean {
        // Only an ACTION_DOWN outside a pressed header ends editing, so taps inside the header
        // keep the editor open; returning false lets the event go on.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && editing && !fragment.binding.composeIdentityHeader.isPressed) editing = false
        return false
    }
}

/** Asks, then makes the group encrypted: a fresh key is registered with the server, kept here and sent to the members. */
internal fun GroupInfoFragment.confirmUpgradeToEncrypted() {
    // With no group loaded there is nothing to upgrade, so no dialog is shown.
    val group = groupInfo ?: return
    ComposeDialogManager.showMessageDialog(
        requireContext(),
        title = getString(R.string.group_upgrade_to_encrypted),
        message = getString(R.string.group_upgrade_description),
        confirmText = getString(R.string.group_upgrade_button),
        cancelText = getString(R.string.group_upgrade_cancel),
        onConfirm = {
            GroupCryptoOperations.launch(this, groupId) {
                // upgraded is true only when the server accepts the request and the key save
                // returns non-null; a refused status or any exception gives false.
                val upgraded = try {
                    val (request, rGroup) = upgradeEncryptedRequest(group)
                    val response = upgradeEncryptedResponse(request)
                    if (response.isSuccess) upgradeEncryptedSave(rGroup) != null else false.also { L.w { "[GroupInfo] upgrade refused: ${response.status}" } }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine still stops instead of being
                    // reported as a failed upgrade.
                    throw e
                } catch (e: Exception) {
                    L.w { "[GroupInfo] upgrade failed: ${e.javaClass.simpleName}" }
                    false
                }
                onPage { ToastUtil.show(if (upgraded) R.string.group_operation_done else R.string.chat_net_error) }
            }
        },
    )
}
