/*
 * Turns the current focus settings into a sheet description, then renders the focus duration
 * picker. focusSheetDescription runs first to choose a string resource and the list of items that
 * still notify. FocusDurationSheet then shows a centered title, that description, one row per
 * FocusDuration and a final cancel row, all drawn by SheetRow.
 */
package com.jalnoria.android.chat.focus

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.settings.StillNotifyItem
import com.jalnoria.android.chat.focus.settings.stillNotifySummary

/**
 * Checks the three allow flags and then foldOthers to choose one of four strings; for example,
 * foldOthers true with only othersAllowMentionAll set gives focus_sheet_desc_fold_notify with
 * [MENTION_ALL].
 */
fun focusSheetDescription(focus: EffectiveFocus): FocusSheetDescription {
    // Items are added in a fixed order (mention me, mention all, group call), and the summary
    // receives them in that order.
    val stillNotify = buildList {
        if (focus.othersAllowMentionMe) add(StillNotifyItem.MENTION_ME)
        if (focus.othersAllowMentionAll) add(StillNotifyItem.MENTION_ALL)
        if (focus.othersAllowGroupCall) add(StillNotifyItem.GROUP_CALL)
    }
    // The combined case must come first, or a folded focus with notify items would match the
    // second branch and lose the fold wording.
    val res = when {
        focus.foldOthers && stillNotify.isNotEmpty() -> R.string.focus_sheet_desc_fold_notify
        stillNotify.isNotEmpty() -> R.string.focus_sheet_desc_notify
        focus.foldOthers -> R.string.focus_sheet_desc_fold
        else -> R.string.focus_sheet_desc_plain
    }
    return FocusSheetDescription(res, stillNotify)
}

/**
 * 开启关注的时长选择 sheet。
 * 顶部一段说明，通知项为当前生效的保底通知集合。
 */
@Composable
fun FocusDurationSheet(
    groupName: String,
    description: FocusSheetDescription,
    onSelect: (FocusDuration) -> Unit,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.focus_sheet_title, groupName),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = JalnoriaTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = JalnoriaTheme.typography.h4,
        )
        // The notify resources are chosen exactly when the list is non-empty, so only they receive
        // the summary as a format argument.
        Text(
            text = if (description.stillNotify.isEmpty()) {
                stringResource(description.res)
            } else {
                stringResource(description.res, stillNotifySummary(description.stillNotify))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            color = JalnoriaTheme.colors.textTertiary,
            textAlign = TextAlign.Center,
            style = JalnoriaTheme.typography.p4,
        )

        // Rows follow the enum's declaration order, and a tap only reports the chosen entry
        // through onSelect.
        FocusDuration.entries.forEach { duration ->
            SheetRow(stringResource(duration.labelRes), JalnoriaTheme.colors.textInfo) {
                onSelect(duration)
            }
        }
        SheetRow(stringResource(R.string.focus_cancel), JalnoriaTheme.colors.textPrimary, onCancel)
    }
}

/**
 * clickable comes before padding, so the whole padded row takes the tap, not just the text.
 */
@Composable
private fun SheetRow(text: String, color: Color, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        color = color,
        textAlign = TextAlign.Center,
        style = JalnoriaTheme.typography.p2,
    )
}
