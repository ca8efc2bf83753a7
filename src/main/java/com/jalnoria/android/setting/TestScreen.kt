/*
 * Draws the debug screen as three titled sections of rows. Each row only reports its tap through a
 * callback it is given, so the screen does no work itself. It keeps just the text of two count
 * fields and the last group-creation result. The sync state comes in as syncEnabled and changes
 * only when the caller passes a new value. NumberInputField, TestSection and TestRowItem are the
 * building blocks, and TestRowItem also tags each row with its label for UI tests.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * The debug screen: test groups and messages, the message sync switch, the dialog samples, and a
 * local test notification. A count field left empty uses its placeholder.
 */
@Composable
fun TestScreen(
    onBackClick: () -> Unit,
    onCreateGroupsClick: (count: Int, onDone: (String) -> Unit) -> Unit,
    onSendMessageClick: () -> Unit,
    onBatchSendClick: (count: Int) -> Unit,
    onToggleSync: (enabled: Boolean) -> Unit,
    onControlCenterClick: () -> Unit,
    onResetAllClick: () -> Unit,
    onSendNotificationClick: () -> Unit,
    syncEnabled: Boolean = false,
) {
    // These hold the raw digits typed, and an empty field means the row's default count is used.
    var groupCount by remember { mutableStateOf("") }
    var batchCount by remember { mutableStateOf("") }
    // This is filled by the onDone callback of group creation, and while it is empty no result
    // line is drawn.
    var groupsResult by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(JalnoriaTheme.colors.background)) {
        TitleBar(title = "Test", showBackButton = true, onBack = onBackClick)
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(JalnoriaTheme.spacing.insetLarge),
            verticalArrangement = Arrangement.spacedBy(JalnoriaTheme.spacing.insetLarge),
        ) {
            TestSection("Message Test") {
                // An empty field falls back to 50, and so do digits that overflow Int. For
                // example, "99999999999" makes toIntOrNull return null, so 50 groups are
                // requested.
                TestRowItem(
                    label = "Create Test Groups",
                    onClick = { onCreateGroupsClick(groupCount.toIntOrNull() ?: 50) { groupsResult = it } },
                    additionalContent = {
                        NumberInputField(value = groupCount, onValueChange = { groupCount = it }, placeholder = "50")
                    },
                )
                // The last result stays on screen until the next creation replaces it.
                if (groupsResult.isNotEmpty()) Text(groupsResult, color = JalnoriaTheme.colors.textInfo)
                HorizontalDivider(color = JalnoriaTheme.colors.divider)
                TestRowItem(label = "Send Message to All Groups", onClick = onSendMessageClick)
                HorizontalDivider(color = JalnoriaTheme.colors.divider)
                // This row works like group creation but falls back to 100, and its callback gets
                // no result back.
                TestRowItem(
                    label = "Batch Send to Myself",
                    onClick = { onBatchSendClick(batchCount.toIntOrNull() ?: 100) },
                    additionalContent = {
                        NumberInputField(value = batchCount, onValueChange = { batchCount = it }, placeholder = "100")
                    },
                )
            }
            TestSection("Connection") {
                // Tapping the row or the switch both call onToggleSync. The switch only shows
                // syncEnabled, so it moves only after the caller passes the new value.
                TestRowItem(label = "Message Sync", onClick = { onToggleSync(!syncEnabled) }) {
                    Switch(checked = syncEnabled, onCheckedChange = onToggleSync)
                }
            }
            TestSection("Other") {
                TestRowItem(label = "Control Center (dialogs)", onClick = onControlCenterClick)
                HorizontalDivider(color = JalnoriaTheme.colors.divider)
                TestRowItem(label = "Send Notification", onClick = onSendNotificationClick)
                HorizontalDivider(color = JalnoriaTheme.colors.divider)
                TestRowItem(label = "Reset All (delete test groups)", onClick = onResetAllClick)
            }
        }
    }
}

/** A digits-only field; [placeholder] shows while it is empty. */
@Composable
fun NumberInputField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    // Non-digits are stripped, for example a pasted "1a2" becomes "12". Leading zeros are kept in
    // the text, so "007" parses as 7.
    OutlinedTextField(
        value = value,
        onValueChange = { text -> onValueChange(text.filter { it.isDigit() }) },
        modifier = modifier.width(96.dp),
        placeholder = { Text(placeholder) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/** A titled group of rows. */
@Composable
fun TestSection(title: String, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(title, style = JalnoriaTheme.typography.h5, color = JalnoriaTheme.colors.textPrimary)
        content()
    }
}

/** A tappable row; [additionalContent] sits at its end. */
@Composable
fun TestRowItem(label: String, onClick: () -> Unit, additionalContent: (@Composable () -> Unit)? = null) {
    // clickable is applied before padding, so the padded area also takes taps. The label doubles
    // as the test tag, so two rows with the same label would share a tag.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).testTag(label).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The weight makes the label fill the remaining width, which pushes the extra content to
        // the row's end.
        Text(label, color = JalnoriaTheme.colors.textPrimary, modifier = Modifier.weight(1f))
        additionalContent?.invoke()
    }
}
