/*
 * Draws the group call's end sheet over a full-screen backdrop, visible only while
 * callUiController's showBottomCallEndViewEnable is true. Leave and end-for-all first clear that
 * flag, then report their BottomCallEndAction to the caller. MainPageWithBottomControlView raises
 * this flag when a group call's end button is pressed.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.BottomCallEndAction

/** The group call's end sheet: leave, end for all, or cancel ([onDismissClick], as a tap outside). */
@Composable
fun ShowBottomCallEndView(
    viewModel: LCallViewModel,
    onDismissClick: () -> Unit,
    onBottomCallEndAction: (BottomCallEndAction) -> Unit,
) {
    // While the flag is false nothing is drawn, so no backdrop catches taps either.
    val visible by viewModel.callUiController.showBottomCallEndViewEnable.collectAsState()
    if (!visible) return
    Box(Modifier.fillMaxSize().clickable(onClick = onDismissClick), contentAlignment = Alignment.BottomCenter) {
        // The empty tap detector takes taps that land on the sheet itself, so they do not fall
        // through to the backdrop and dismiss it.
        Column(
            Modifier.fillMaxWidth().pointerInput(Unit) { detectTapGestures { } }
                .background(JalnoriaTheme.colors.backgroundPopup, JalnoriaTheme.radius.largeShape).padding(16.dp)
                .testTag("call_end_sheet"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The flag is cleared before the action is reported, so the sheet is gone whatever the
            // caller then does with LEAVE or END_FOR_ALL.
            EndRow(R.string.call_button_group_leave_meeting, JalnoriaTheme.colors.textPrimary, "call_end_leave") {
                viewModel.callUiController.setShowBottomCallEndViewEnable(false)
                onBottomCallEndAction(BottomCallEndAction.LEAVE)
            }
            EndRow(R.string.call_button_group_alert_end_text, JalnoriaTheme.colors.textError, "call_end_all") {
                viewModel.callUiController.setShowBottomCallEndViewEnable(false)
                onBottomCallEndAction(BottomCallEndAction.END_FOR_ALL)
            }
            // Cancel only calls onDismissClick; unlike the two rows above, it leaves the
            // visibility flag as it is, the same as a backdrop tap.
            EndRow(R.string.call_button_group_alert_cancel_text, JalnoriaTheme.colors.textSecondary, "call_end_cancel", onDismissClick)
        }
    }
}

/**
 * One full-width text button per choice, given a string resource id for its label, its text colour
 * and a test tag.
 */
@Composable
private fun EndRow(label: Int, color: androidx.compose.ui.graphics.Color, tag: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth().testTag(tag)) {
        Text(stringResource(label), color = color, style = JalnoriaTheme.typography.p2)
    }
}
