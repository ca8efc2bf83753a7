/*
 * Builds the Compose UI of the notification test settings page from a
 * `NotificationTestContract.State`, sending user actions back through an `onIntent` callback. It
 * shows one row per `NotificationTestKind` inside a settings group, with the caption as its
 * footer. Each row has one button that starts its test, or cancels it while that kind is running,
 * and a status line. The status line shows either the running text or a formatted past result.
 * Test tags built from `kind.logName` let UI tests find each row, button and status text.
 */
package com.jalnoria.android.setting.notificationtest

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.chat.R
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestOutcome
import com.jalnoria.android.base.notification.NotificationTestResult
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.JalnoriaButtonSize
import com.jalnoria.android.base.ui.compose.JalnoriaButtonVariant
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestContract
import java.text.DateFormat
import java.util.Date

/**
 * Passed as the group `footer` slot, so it renders below the test rows.
 */
val NotificationTestCaption: @Composable ColumnScope.() -> Unit = {
    JalnoriaSettingsCaption(
        text = stringResource(R.string.notification_test_caption),
    )
}

/**
 * Each tag is a fixed prefix plus the kind's `logName`, so the three tags of one kind share a
 * suffix and different kinds stay unique only while their `logName` values differ.
 */
internal fun testRowTag(kind: NotificationTestKind): String = "notification_test_row_${kind.logName}"

internal fun testButtonTag(kind: NotificationTestKind): String = "notification_test_button_${kind.logName}"

internal fun testStatusTag(kind: NotificationTestKind): String = "notification_test_status_${kind.logName}"

@Composable
internal fun NotificationTestContent(
    state: NotificationTestContract.State,
    onIntent: (NotificationTestContract.Intent) -> Unit,
    modifier: Modifier = Modifier,
    dialogsVisible: Boolean = true
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

        JalnoriaSettingsGroup(
            footer = NotificationTestCaption
        ) {
            // The row order follows the declaration order of the enum entries; a new kind also
            // needs a branch in `kindLabel`, because that `when` is exhaustive.
            NotificationTestKind.entries.forEach { rowKind ->
                TestRow(rowKind, state, onIntent)
            }
        }

        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }

    // With `dialogsVisible` false, `state.dialog` is not rendered by this composable at all.
    if (dialogsVisible) {
        NotificationTestDialogs(state.dialog, onIntent)
    }
}

@Composable
private fun TestRow(
    kind: NotificationTestKind,
    state: NotificationTestContract.State,
    onIntent: (NotificationTestContract.Intent) -> Unit
) {
    // `state.running` holds the single kind under test, or null when idle, so at most one row is
    // in the running state.
    val running = state.running == kind
    val context = LocalContext.current
    JalnoriaSettingsRow(
        modifier = Modifier.testTag(testRowTag(kind)),
        leading = {
            // A running test is cancelable: same button, Start → Cancel.
            JalnoriaButton(
                text = stringResource(if (running) android.R.string.cancel else R.string.notification_test_start),
                onClick = remember(onIntent, running, kind) {
                    {
                        if (running) onIntent(NotificationTestContract.Intent.Cancel)
                        else onIntent(NotificationTestContract.Intent.Start(kind))
                    }
                },
                modifier = Modifier.testTag(testButtonTag(kind)),
                enabled = !(running.not() && state.running != null || state.phase == NotificationTestContract.Phase.FINISHING),
                size = JalnoriaButtonSize.S,
                variant = if (running) JalnoriaButtonVariant.Text else JalnoriaButtonVariant.Secondary
            )
        }
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(kindLabel(kind)),
                style = JalnoriaSettingsDefaults.labelTextStyle,
                color = JalnoriaTheme.colors.textPrimary,
            )
            // While running, the text replaces any stored result, so an earlier outcome is hidden
            // until the test ends.
            val status = if (running) {
                stringResource(R.string.notification_test_running)
            } else {
                // A kind with no entry in `results` yields null here, which `resultLabel` turns
                // into the untested label.
                resultLabel(context, kind, state.results.get(kind))
            }
            Text(
                text = status,
                style = JalnoriaTheme.typography.p3,
                color = JalnoriaTheme.colors.textTertiary,
                modifier = Modifier.testTag(testStatusTag(kind))
            )
        }
    }
}

/**
 * Returns a string resource id; the `when` has no `else`, so every enum entry must be listed.
 */
internal fun kindLabel(kind: NotificationTestKind): Int = when (kind) {
    NotificationTestKind.BANNER -> R.string.notification_test_banner
    NotificationTestKind.LOCKSCREEN -> R.string.notification_test_lockscreen
    NotificationTestKind.CALL -> R.string.notification_call_popup
}

/** A past result as "<status> · <date>", or the untested label when there is none. The call test uses passed/not shown; the others confirmed/not seen. */
internal fun resultLabel(context: Context, kind: NotificationTestKind, result: NotificationTestResult?): String {
    if (result == null) return context.getString(R.string.notification_test_untested)

    // Only `OK` counts as success; every other outcome gets the failure wording.
    val ok = result.outcome == NotificationTestOutcome.OK
    val status = when (kind) {
        NotificationTestKind.CALL -> if (ok) R.string.notification_test_passed else R.string.notification_test_not_shown
        else -> if (ok) R.string.notification_level_confirmed else R.string.notification_test_not_seen
    }
    // Uses the default locale's short date style, so the time of day is dropped and `epochMs` is
    // read in the device time zone.
    val date = DateFormat.getDateInstance(DateFormat.SHORT)
        .format(Date(result.epochMs))
    // For example, an `OK` CALL result produces the passed string, a middle dot, then the short
    // date.
    return "${context.getString(status)} · $date"
}
