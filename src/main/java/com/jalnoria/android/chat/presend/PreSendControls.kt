/*
 * Keeps the pre-send text and the confidential mode as saved state, so both survive recreation,
 * and reports outcomes only through its callbacks. onSend gets the text untrimmed; callers trim it
 * themselves. The mode never leaves through the callbacks; each flip of the switch goes straight
 * to the coordinator. The composable emits its children into the caller's layout, so the caller's
 * Column spaces the field and both rows.
 */
package com.jalnoria.android.chat.presend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator

/**
 * What the pre-send pages (a picked file, picked media) show under their preview: the text to send after it, the
 * confidential switch where the chat allows it (each change synced for [conversationId]), then cancel and send.
 */
@Composable
internal fun PreSendControls(
    confidentialSync: ConfidentialModeSyncCoordinator,
    conversationId: String,
    showToggle: Boolean,
    initialMode: Int,
    onCancel: () -> Unit,
    onSend: (body: String) -> Unit,
) {
    // The draft starts empty on a fresh launch and is restored after rotation.
    var body by rememberSaveable { mutableStateOf("") }
    // initialMode is read only when the state is first created; once saved, a different argument
    // does not reset the switch.
    var mode by rememberSaveable { mutableIntStateOf(initialMode) }
    OutlinedTextField(body, { body = it }, Modifier.fillMaxWidth().testTag("body"))
    if (showToggle) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.chat_action_confidential_mode), Modifier.weight(1f))
            // Mode 1 means on, and any other value shows off. Flipping stores 1 or 0 and syncs it
            // at once, so a later cancel does not undo the change.
            Switch(mode == 1, { on ->
                mode = if (on) 1 else 0
                confidentialSync.toggle(conversationId, mode)
            })
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(onCancel) { Text(stringResource(R.string.chat_send_cancel)) }
        // The lambda reads body at click time, so the text current when the button is pressed is
        // sent.
        Button({ onSend(body) }) { Text(stringResource(R.string.chat_send)) }
    }
}
