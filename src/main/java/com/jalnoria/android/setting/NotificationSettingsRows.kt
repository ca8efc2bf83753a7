/*
 * Builds the Compose rows for a notification settings screen: a label, an optional trailing status
 * value that turns warning-coloured when flagged, and an optional note beneath the label.
 * LockScreenRows and StatusValueRow turn state or a SettingStatus into ValueRow calls. ValueRow
 * chooses between a single-line layout (LabelValueLine) and a stacked label-and-note layout.
 * CaptionWithLink renders a caption followed by a clickable link span. Rows carry test tags so
 * they can be located through Compose semantics.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.ReadinessStatus
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * Applied through Modifier.testTag to the lock-screen rows below so each can be found by tag.
 */
internal const val TAG_ROW_FULL_SCREEN = "row_full_screen"
internal const val TAG_ROW_OEM_POPUP = "row_oem_popup"

@Composable
internal fun LockScreenRows(
    state: NotificationSettingsUiState,
    subject: LockScreenSubject,
    onFix: (NotificationFix) -> Unit,
    onGuide: () -> Unit,
) {
    // Read during composition so it can be passed to the readiness text lookups, which take a
    // Context.
    val context = LocalContext.current
    // The row is left out entirely when fullScreenItem is null, and it shows a warning only for
    // the PROBLEM status.
    state.fullScreenItem?.let { item ->
        ValueRow(
            label = stringResource(R.string.notification_full_screen_display),
            modifier = Modifier.testTag(TAG_ROW_FULL_SCREEN),
            value = NotificationReadinessText.itemStatusLabel(context, item.status),
            warning = item.status == ReadinessStatus.PROBLEM,
            note = stringResource(subject.fullScreenNote),
            onClick = remember(onFix) {
                { onFix(NotificationFix.FULL_SCREEN_INTENT) }
            },
        )
    }
    // This row shows no trailing value, only a label and a note, both chosen from the state flags.
    if (state.oemPopupItem != null) {
        ValueRow(
            label = stringResource(oemPopupLabel(state)),
            modifier = Modifier.testTag(TAG_ROW_OEM_POPUP),
            note = stringResource(oemPopupNote(state)),
            onClick = remember(onGuide, state, onFix) {
                {
                    // The branch reads the captured state when clicked, and state is a remember
                    // key, so each new state gets a fresh lambda. The branch therefore matches the
                    // label picked by oemPopupLabel.
                    if (state.oemPopupOpensGuide) onGuide()
                    else onFix(NotificationFix.OEM_POPUP)
                }
            },
        )
    }
}

/**
 * Uses the same flag as the click branch, so the vendor-settings label goes with opening the guide
 * and the OEM popup label goes with the OEM_POPUP fix.
 */
private fun oemPopupLabel(state: NotificationSettingsUiState): Int = when {
    state.oemPopupOpensGuide -> R.string.notification_vendor_settings
    else -> R.string.notification_oem_popup
}

private fun oemPopupNote(state: NotificationSettingsUiState): Int = when {
    // Xiaomi is checked before Vivo, so if both flags are set the Xiaomi hint wins. These two
    // strings come from the call module's R, not the chat R.
    state.showXiaomiPopupHint -> com.jalnoria.android.call.R.string.notification_hint_oem_xiaomi
    state.showVivoPopupHint -> com.jalnoria.android.call.R.string.notification_hint_oem_vivo
    else -> R.string.notification_oem_popup_note
}

/**
 * A null status gives no trailing value and no warning. Otherwise the status label is mapped to
 * display text and its warning flag drives the colour.
 */
@Composable
internal fun StatusValueRow(
    label: String,
    status: SettingStatus?,
    tag: String,
    onClick: () -> Unit,
    note: String? = null,
) {
    val context = LocalContext.current
    ValueRow(
        label = label,
        modifier = Modifier.testTag(tag),
        value = status?.let { NotificationReadinessText.statusLabel(context, it.label) },
        warning = status?.warning == true,
        note = note,
        onClick = onClick,
    )
}

/** A label with an optional trailing value; an optional tertiary note is stacked beneath the label. */
@Composable
internal fun ValueRow(
    label: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    warning: Boolean = false,
    note: String? = null,
    onClick: (() -> Unit)? = null,
) {
    JalnoriaSettingsRow(
        modifier = modifier,
        onClick = onClick,
        content = {
            if (note == null) {
                // Without a note, the label and value share one line laid out by LabelValueLine.
                LabelValueLine(label = label, value = value, warning = warning)
            } else {
                // Weight 1f lets the label and note column take the leftover width, so the value
                // keeps its natural width at the end of the row. Here the value has no ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = label, style = JalnoriaSettingsDefaults.labelTextStyle, color = JalnoriaTheme.colors.textPrimary)
                    Text(text = note, style = JalnoriaSettingsDefaults.captionTextStyle, color = JalnoriaTheme.colors.textTertiary)
                }
                if (value != null) {
                    Spacer(Modifier.width(JalnoriaSettingsDefaults.trailingGap))
                    Text(
                        text = value,
                        style = JalnoriaSettingsDefaults.labelTextStyle,
                        color = if (warning) JalnoriaTheme.colors.textWarning else JalnoriaTheme.colors.textTertiary,
                        maxLines = 1,
                    )
                }
            }
        },
    )
}

/**
 * The RowScope receiver is what allows Modifier.weight inside this function.
 */
@Composable
private fun RowScope.LabelValueLine(label: String, value: String?, warning: Boolean) {
    Text(text = label, style = JalnoriaSettingsDefaults.labelTextStyle, color = JalnoriaTheme.colors.textPrimary)
    if (value != null) {
        Spacer(Modifier.width(JalnoriaSettingsDefaults.trailingGap))
        // The value takes all remaining width and is end-aligned, so it sits flush right and is
        // cut with an ellipsis when too long, while the label keeps its natural width.
        Text(
            text = value,
            style = JalnoriaSettingsDefaults.labelTextStyle,
            color = if (warning) JalnoriaTheme.colors.textWarning else JalnoriaTheme.colors.textTertiary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f),
        )
    } else {
        // The weighted spacer fills the row so the label stays at the start when there is no
        // value.
        Spacer(Modifier.weight(1f))
    }
}

@Composable
internal fun CaptionWithLink(caption: String, link: String, tag: String, onLink: () -> Unit) {
    // Only the link span gets the info colour and underline; the caption keeps the tertiary colour
    // set on Text.
    val linkStyles = TextLinkStyles(SpanStyle(color = JalnoriaTheme.colors.textInfo, textDecoration = TextDecoration.Underline))
    val annotated = buildAnnotatedString {
        // No separator is inserted, so any space between caption and link must already be in
        // caption. For example, "See " and "guide" render as "See guide".
        append(caption)
        withLink(
            LinkAnnotation.Clickable(
                tag = tag,
                styles = linkStyles,
                linkInteractionListener = {
                    onLink()
                },
            )
        ) {
            // Only this appended span is clickable, and it calls onLink. The same tag names the
            // link annotation and the Text's testTag.
            append(link)
        }
    }
    Text(
        text = annotated,
        modifier = Modifier.testTag(tag),
        style = JalnoriaSettingsDefaults.captionTextStyle,
        color = JalnoriaTheme.colors.textTertiary,
    )
}
