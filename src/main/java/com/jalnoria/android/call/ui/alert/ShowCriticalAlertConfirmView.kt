/*
 * Confirms a critical alert before it is sent. If the controller's flag is off, nothing is shown.
 * Otherwise a dialog appears whose message depends on the current call type. Send passes the
 * intent's conversation id to confirmCallback, while Cancel, back or an outside tap call dismiss.
 */
package com.jalnoria.android.call.ui.alert

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R

/** Asks before a critical alert goes to the call's conversation (its group, or the peer of a 1:1 call); Send hands its id to [confirmCallback]. */
@Composable
fun ShowCriticalAlertConfirmView(
    lCallViewModel: LCallViewModel,
    dismiss: () -> Unit,
    confirmCallback: (String?) -> Unit,
) {
    // The flag is read once per composition, so nothing is shown until a recomposition happens
    // after it turns on.
    if (!lCallViewModel.callUiController.showCriticalAlertConfirmViewEnabled) return
    // callType is collected as state, so the message changes if the type changes while the dialog
    // is open.
    val callType by lCallViewModel.callType.collectAsState()
    val gid = lCallViewModel.session.params.callIntent.conversationId
    AlertDialog(
        onDismissRequest = dismiss,
        text = {
            Text(
                stringResource(
                    when (callType) {
                        // The flow holds raw type values, so each case is matched by the enum's
                        // type field, not by the enum itself. Any type other than instant or
                        // one-on-one gets the group wording.
                        CallType.INSTANT.type -> R.string.call_critical_alert_confirm_view_message_instant
                        CallType.ONE_ON_ONE.type -> R.string.call_critical_alert_confirm_view_message_invitees
                        else -> R.string.call_critical_alert_confirm_view_message_group
                    },
                ),
            )
        },
        confirmButton = {
            TextButton({ confirmCallback(gid) }, Modifier.testTag("call_critical_alert_send")) {
                // Send only calls confirmCallback and never calls dismiss, so closing the dialog
                // after sending is up to the caller.
                Text(stringResource(R.string.call_critical_alert_confirm_view_button_send))
            }
        },
        dismissButton = { TextButton(dismiss) { Text(stringResource(R.string.call_button_group_alert_cancel_text)) } },
    )
}
