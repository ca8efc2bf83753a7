/*
 * Renders the detail page purely from ContactDetailUiState, keeps no state of its own, and reports
 * every tap through a callback. Actions stay hidden while isLoading is true, which is the default
 * until the first load. isSelf hides calling, common groups and the friend controls. For others,
 * isFriend chooses between the remark controls with "remove friend" and a single "add friend"
 * button. The user card dialog is drawn after the column whenever showUserCardDialog is set.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import com.jalnoria.android.chat.common.compose.LetterAvatar
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/** What the contact detail page shows of one account. */
data class ContactDetailUiState(
    val isFriend: Boolean = false,
    val showMemoEditor: Boolean = false,
    val isRemovingFriend: Boolean = false,
    val isSelf: Boolean = false,
    val isLoading: Boolean = true,
    val nickName: String = "",
    val username: String = "",
    val showUsername: Boolean = false,
    val uid: String = "",
    val joinedAt: String = "",
    val discoverBy: String = "",
    val numberMessageAgo: Int = 0,
    val memo: String = "",
    /** Whether the account has an uploaded avatar picture to show at full size. */
    val hasAvatar: Boolean = false,
    /** The website an official account's page links to; "" for none. */
    val website: String = "",
)

/**
 * The contact's avatar, name and id, then "message" and "share" for anyone, "call" and "add friend"
 * or "remove friend" for others than oneself, an official account's website, and for a friend the
 * private remark with its editor; the avatar opens the user card, whose avatar button shows the picture.
 */
@Composable
fun ContactDetailScreen(
    uiState: ContactDetailUiState,
    showUserCardDialog: Boolean,
    onAvatarClick: () -> Unit,
    onEditMemo: () -> Unit,
    onShowUserCard: () -> Unit,
    onDismissUserCard: () -> Unit,
    onMemoChange: (String) -> Unit,
    onMemoFocusChange: (Boolean) -> Unit,
    onMemoSave: () -> Unit,
    onStartChat: () -> Unit,
    onShowAddToContactsDialog: () -> Unit,
    onShowDeleteDialog: () -> Unit,
    onCallPhone: () -> Unit,
    onClose: () -> Unit = {},
    onCommonGroupsClick: () -> Unit = {},
    onShareContact: () -> Unit = {},
    onOriginalAvatarClick: () -> Unit = {},
    onWebsiteClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The Box lays the more button over the end of the title bar, centred vertically; the
        // title text itself is empty.
        Box {
            TitleBar(title = "", onBack = onClose)
            TextButton(onClick = onMoreClick, modifier = Modifier.align(Alignment.CenterEnd).testTag("contact_more")) {
                Text(stringResource(com.jalnoria.android.call.R.string.call_action_more))
            }
        }
        // The avatar and the name both open the user card; the letter avatar is drawn from
        // nickName and uid.
        LetterAvatar(uiState.nickName, uiState.uid, 64.dp, Modifier.clickable(onClick = onAvatarClick))
        // With an empty nickname the uid is shown as the heading.
        Text(uiState.nickName.ifEmpty { uiState.uid }, Modifier.clickable(onClick = onAvatarClick).testTag("contact_name"),
            style = JalnoriaTheme.typography.h4, color = JalnoriaTheme.colors.textPrimary)
        // Tapping the uid runs onShowUserCard, not the avatar callback.
        Text(uiState.uid, Modifier.clickable(onClick = onShowUserCard), color = JalnoriaTheme.colors.textTertiary)
        if (uiState.showUsername) Text(uiState.username, color = JalnoriaTheme.colors.textTertiary)
        // A blank joinedAt hides its line, and the username line shows only when showUsername is
        // set.
        if (uiState.joinedAt.isNotEmpty()) Text(uiState.joinedAt, color = JalnoriaTheme.colors.textTertiary)
        // Nothing below the identity appears until loading ends, so no action runs on a
        // half-filled state.
        if (!uiState.isLoading) {
            Row {
                TextButton(onClick = onStartChat) { Text(stringResource(R.string.contact_action_message)) }
                // Messaging and sharing are offered even on one's own page; only calling is left
                // out.
                if (!uiState.isSelf) TextButton(onClick = onCallPhone) { Text(stringResource(R.string.contact_action_call)) }
                TextButton(onClick = onShareContact) { Text(stringResource(R.string.contact_action_share)) }
            }
            // website is blank for every account but an official one, so the button shows only
            // there.
            if (uiState.website.isNotEmpty()) {
                TextButton(onClick = onWebsiteClick) { Text(stringResource(R.string.contact_info_website)) }
            }
            if (!uiState.isSelf) TextButton(onClick = onCommonGroupsClick) { Text(stringResource(R.string.chat_group_in_common)) }
            if (!uiState.isSelf) {
                // The remark field shows only for a friend with the editor open. onMemoChange
                // sends each edit up, and Done sends onMemoSave, so the typed text lives in
                // uiState.memo, not here.
                if (uiState.isFriend && uiState.showMemoEditor) {
                    OutlinedTextField(
                        value = uiState.memo, onValueChange = onMemoChange, singleLine = true,
                        label = { Text(stringResource(R.string.contact_remark_name_placeholder)) },
                        supportingText = { Text(stringResource(R.string.contact_remark_private_hint)) },
                        modifier = Modifier.fillMaxWidth().testTag("contact_memo").onFocusChanged { onMemoFocusChange(it.isFocused) },
                    )
                    TextButton(onClick = onMemoSave, modifier = Modifier.testTag("contact_memo_save")) { Text(stringResource(R.string.group_operation_done)) }
                } else if (uiState.isFriend) {
                    // A friend with the editor closed gets the edit button instead.
                    TextButton(onClick = onEditMemo, modifier = Modifier.testTag("contact_memo_edit")) { Text(stringResource(R.string.contact_remark_name_placeholder)) }
                }
                if (uiState.isFriend) {
                    // Disabled while a removal is in flight, so a second tap cannot send a second
                    // request.
                    TextButton(onClick = onShowDeleteDialog, enabled = !uiState.isRemovingFriend) { Text(stringResource(R.string.contact_remove)) }
                } else {
                    // Non-friends get "add friend", which has no in-flight guard.
                    TextButton(onClick = onShowAddToContactsDialog) { Text(stringResource(R.string.contact_add_contacts)) }
                }
            }
        }
    }
    // Drawn outside the column so it overlays the page; both the OK button and a dismiss request
    // call onDismissUserCard.
    if (showUserCardDialog) {
        AlertDialog(
            onDismissRequest = onDismissUserCard,
            confirmButton = { TextButton(onClick = onDismissUserCard) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(uiState.nickName.ifEmpty { uiState.uid }) },
            text = {
                Column {
                    Text(uiState.uid)
                    // The full-size avatar button appears only when an uploaded avatar exists.
                    if (uiState.hasAvatar) TextButton(onClick = onOriginalAvatarClick) { Text(stringResource(R.string.contact_avatar_label)) }
                }
            },
        )
    }
}
