package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.chat.R

/**
 * Grouped block around a run of rows, drawn on the row surface color.
 */
@Composable
fun FocusRowBlock(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaSettingsDefaults.rowSurfaceColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Hairline between rows of one block: the leading inset skips the sub-row indent and dash
 * so the line starts under the label. Trailing stays full width.
 */
@Composable
fun InsetDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = FocusRowDefaults.subIndent + FocusRowDefaults.dashWidth)
            .height(JalnoriaSettingsDefaults.separatorThickness)
            .background(JalnoriaTheme.colors.divider),
    )
}

/**
 * Reserved "-" dash column, then the label. The dash marks a row as nested. Pass a
 * [Modifier.weight]-ed or plain modifier — whatever the row's value column needs.
 */
@Composable
private fun SubLabel(label: String, modifier: Modifier = Modifier) {
    // The fixed width keeps labels aligned across rows, whatever width the dash glyph has.
    Box(modifier = Modifier.width(FocusRowDefaults.dashWidth)) {
        Text(
            text = "-",
            color = JalnoriaTheme.colors.textTertiary,
            style = JalnoriaSettingsDefaults.labelTextStyle,
        )
    }
    Text(
        text = label,
        modifier = modifier,
        color = JalnoriaTheme.colors.textPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = JalnoriaSettingsDefaults.labelTextStyle,
    )
}

/**
 * A nested row: "- label ..... value".
 *
 * The dash column holds its width, the label ellipsizes on one line, and the value takes
 * the remaining width, End-aligned and ellipsized on one line.
 */
@Composable
fun FocusSubRow(
    title: String,
    value: String?,
    onClick: () -> Unit,
) {
    JalnoriaSettingsRow(
        onClick = onClick,
        contentPadding = FocusRowDefaults.subContentPadding,
    ) {
        SubLabel(title)
        // A null value renders as empty text. The label is not weighted, so it is measured first,
        // and the value gets whatever width is left.
        Text(
            text = value.orEmpty(),
            modifier = Modifier
                .weight(1f)
                .padding(start = JalnoriaSettingsDefaults.trailingGap),
            color = JalnoriaTheme.colors.textTertiary,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = JalnoriaSettingsDefaults.labelTextStyle,
        )
    }
}

/**
 * A nested row whose secondary line runs under its title. Same dash column as
 * [FocusSubRow]. When [summary] is empty this renders as a plain sub row.
 */
@Composable
fun FocusSubDetailRow(
    title: String,
    summary: String,
    onClick: () -> Unit,
) {
    // An empty summary switches to the plain sub-row padding and drops the second line, so the row
    // matches the height of a FocusSubRow.
    val hasDetail = summary.isNotEmpty()

    JalnoriaSettingsRow(
        onClick = onClick,
        contentPadding = if (hasDetail) {
            FocusRowDefaults.subDetailContentPadding
        } else {
            FocusRowDefaults.subContentPadding
        },
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(modifier = Modifier.width(FocusRowDefaults.dashWidth)) {
                Text(
                    text = "-",
                    color = JalnoriaTheme.colors.textTertiary,
                    style = JalnoriaSettingsDefaults.labelTextStyle,
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = JalnoriaTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = JalnoriaSettingsDefaults.labelTextStyle,
                )
                if (hasDetail) {
                    Text(
                        text = summary,
                        color = JalnoriaTheme.colors.textTertiary,
                        style = JalnoriaTheme.typography.p3,
                    )
                }
            }
        }
    }
}

/**
 * A nested toggle row with the same dash column.
 */
@Composable
fun FocusSubSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    JalnoriaSwitchRow(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaSettingsDefaults.rowSurfaceColor),
        contentPadding = FocusRowDefaults.subContentPadding,
    ) {
        // Here the label is weighted because the switch needs the trailing space.
        SubLabel(title, Modifier.weight(1f))
    }
}

/** Row showing [label] in the disabled color with a trailing "paused" marker. */
@Composable
fun PausedRow(label: String, onClick: () -> Unit) {
    JalnoriaSettingsRow(onClick = onClick, showChevron = false) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = JalnoriaTheme.colors.textDisabled,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = JalnoriaSettingsDefaults.labelTextStyle,
            )
            Spacer(Modifier.width(JalnoriaSettingsDefaults.trailingGap))
            // The marker is not weighted, so it is measured first and is never ellipsized. The
            // label ellipsizes in the space that remains.
            Text(
                text = stringResource(R.string.focus_paused),
                color = JalnoriaTheme.colors.textTertiary,
                maxLines = 1,
                style = JalnoriaSettingsDefaults.labelTextStyle,
            )
        }
    }
}

@Composable
fun stillNotifySummary(items: List<StillNotifyItem>): String {
    // map is inline, so stringResource can be called in its lambda. Labels keep the order of
    // items, and an empty list gives an empty string.
    val labels = items.map { stringResource(it.labelRes()) }
    // The separator is a string resource, so each locale can use its own joiner.
    return labels.joinToString(separator = stringResource(R.string.focus_item_separator))
}

/**
 * This is not composable, so it returns only the resource id and callers resolve it. The when has
 * no else branch, so a new StillNotifyItem entry will not compile until it gets a label here.
 */
fun StillNotifyItem.labelRes(): Int = when (this) {
    StillNotifyItem.MENTION_ME -> R.string.focus_item_mention_me
    StillNotifyItem.MENTION_ALL -> R.string.focus_item_mention_all
    StillNotifyItem.GROUP_CALL -> R.string.focus_item_group_call
}

/** Label for a notification level. */
@Composable
fun notificationLevelLabel(level: GlobalNotificationType): String = stringResource(
    when (level) {
        GlobalNotificationType.ALL -> R.string.notification_all
        GlobalNotificationType.MENTION -> R.string.notification_mention_only
        GlobalNotificationType.OFF -> R.string.notification_off
    },
)

// Resolvers for focus-mode copy. A [FocusEnd.At] arrives with its time already formatted;
// these only decide which string wraps it.

@Composable
fun focusEndText(end: FocusEnd): String = when (end) {
    FocusEnd.Manual -> stringResource(R.string.focus_duration_manual)
    is FocusEnd.At -> if (end.tomorrow) {
        stringResource(R.string.focus_end_tomorrow, end.time)
    } else {
        // An end on the same day shows the preformatted time alone, with no wrapping string.
        end.time
    }
}

@Composable
fun focusCaptionText(caption: FocusCaption): String = when (caption) {
    FocusCaption.Off -> stringResource(R.string.focus_caption_off)
    FocusCaption.OthersMuted -> stringResource(R.string.focus_caption_on)
    FocusCaption.Invalid -> stringResource(R.string.focus_caption_invalid)
    is FocusCaption.OtherGroup -> when (caption.end) {
        // A manual end has no time to show, so it uses the caption without "until". Any other end
        // is passed through focusEndText.
        FocusEnd.Manual -> stringResource(R.string.focus_caption_other, caption.name)
        else -> stringResource(R.string.focus_caption_other_until, caption.name, focusEndText(caption.end))
    }
}

@Composable
fun memberCountText(count: Int): String = pluralStringResource(R.plurals.focus_picker_members, count, count)
