/*
 * Builds the scrollable body of the notification settings screen from a nullable UI state, a set
 * of label strings and a bundle of action callbacks. A Column stacks the sections from top to
 * bottom with spacers between them: an optional "notifications off" banner, an optional app
 * notifications group, the message group, the calls and critical alerts rows, the background
 * connection row, and then a setup guide footer. A null state hides both optional sections and
 * gives the always-shown rows null values. Several controls call actions.onFix with a
 * NotificationFix kind, so this code only reports the user's choice and never changes a setting
 * itself.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.OemBrand
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.JalnoriaButtonSize
import com.jalnoria.android.base.ui.compose.JalnoriaButtonVariant
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.settings.NotifyFocusCard
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsContract
import com.jalnoria.android.chat.focus.settings.NotifyGroupNotificationRow
import com.jalnoria.android.chat.focus.settings.groupNotificationNote

/**
 * Modifiers below attach these test tags, so a UI test that looks up a section by one of these
 * strings must change along with it.
 */
const val TAG_ACTION_NOTIFICATION_OVERVIEW = "notification_overview_action"
const val TAG_BANNER = "notification_banner"
const val TAG_GROUP_APP_NOTIFICATIONS = "group_app_notifications"
const val TAG_ROW_APP_NOTIFICATIONS = "row_app_notifications"
const val TAG_ROW_BACKGROUND = "row_background_connection"
const val TAG_ROW_CALLS = "row_calls"
const val TAG_ROW_CRITICAL = "row_critical"
const val TAG_ROW_MESSAGE = "row_message"

/** Compose body of the notification settings screen. */
@Composable
fun NotificationSettingsContent(
    state: NotificationSettingsUiState?,
    labels: NotificationSettingsLabels,
    actions: NotificationSettingsActions,
    modifier: Modifier = Modifier,
    focus: NotifyFocusSettingsContract.State = NotifyFocusSettingsContract.State(),
    onFocusIntent: (NotifyFocusSettingsContract.Intent) -> Unit = {},
) {
    // Padding comes after verticalScroll in the chain, so the page inset sits inside the scrolled
    // content and scrolls with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

        // Comparing with true treats a null state as false, so the banner stays hidden until a
        // state arrives.
        if (state?.showBanner == true) {
            // Keying remember on actions keeps the same lambda across recompositions, and a new
            // one is made only when a different actions object is passed in.
            val onEnableApp = remember(actions) {
                { actions.onFix(NotificationFix.APP_NOTIFICATIONS) }
            }
            NotificationOffBanner(onEnable = onEnableApp)
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }

        // When this check passes, state is smart-cast to non-null, which lets it be passed to
        // AppNotificationsGroup's non-null parameter.
        if (state?.showAppNotificationsGroup == true) {
            AppNotificationsGroup(state = state, actions = actions)
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }

        // The message group is always shown, and focus.featureEnabled decides how it is laid out.
        MessageGroup(state, labels, actions, focus, onFocusIntent)
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))

        // The calls and critical alerts rows share one group, and with a null state each row gets
        // a null summary.
        JalnoriaSettingsGroup {
            StatusValueRow(
                stringResource(R.string.notification_calls),
                state?.callSummary,
                TAG_ROW_CALLS,
                actions.onCalls,
            )
            StatusValueRow(
                stringResource(R.string.critical_alerts),
                state?.criticalSummary,
                TAG_ROW_CRITICAL,
                actions.onCriticalAlerts,
            )
        }
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))

        JalnoriaSettingsGroup {
            ValueRow(
                label = stringResource(R.string.background_connection),
                onClick = actions.onBackgroundConnection,
                modifier = Modifier.testTag(TAG_ROW_BACKGROUND),
                value = state?.let {
                    stringResource(
                        if (it.backgroundConnectionOn) R.string.notification_enable
                        else R.string.background_connection_status_off,
                    )
                },
            )
        }

        // The footer follows the last group directly, with no spacer in between.
        SetupGuideFooter(
            onClick = actions.onGuide,
            onTest = actions.onNotificationTest,
        )
    }
}

/**
 * Shows the app-level notifications row, which displays the enable text only while
 * appNotificationsOn is true and otherwise passes a null value. Both tapping the row and the
 * optional caption link send the same APP_NOTIFICATIONS fix.
 */
@Composable
private fun AppNotificationsGroup(
    state: NotificationSettingsUiState,
    actions: NotificationSettingsActions,
) {
    // A null caption leaves the group with no footer, and the caption is built only when
    // showOverviewHint is true, using brand-specific text from overviewCaption.
    val caption: (@Composable ColumnScope.() -> Unit)? = if (state.showOverviewHint) {
        {
            CaptionWithLink(
                caption = stringResource(state.oemBrand.overviewCaption()),
                link = stringResource(R.string.notification_overview_action),
                tag = TAG_ACTION_NOTIFICATION_OVERVIEW,
                onLink = remember(actions) {
                    { actions.onFix(NotificationFix.APP_NOTIFICATIONS) }
                },
            )
        }
    } else null
    JalnoriaSettingsGroup(
        modifier = Modifier.testTag(TAG_GROUP_APP_NOTIFICATIONS),
        footer = caption,
    ) {
        ValueRow(
            label = stringResource(R.string.notification_app_notifications),
            onClick = remember(actions) {
                { actions.onFix(NotificationFix.APP_NOTIFICATIONS) }
            },
            modifier = Modifier.testTag(TAG_ROW_APP_NOTIFICATIONS),
            value = if (state.appNotificationsOn) {
                stringResource(R.string.notification_enable)
            } else null,
        )
    }
}

/**
 * A full-width row clipped to the group shape, in which weight(1f) gives the text all the width
 * the button does not take, so long text wraps instead of pushing the button aside.
 */
@Composable
private fun NotificationOffBanner(onEnable: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(JalnoriaSettingsDefaults.groupShape)
            .background(JalnoriaSettingsDefaults.rowSurfaceColor)
            .padding(JalnoriaSettingsDefaults.rowContentPadding)
            .testTag(TAG_BANNER),
        horizontalArrangement = Arrangement.spacedBy(JalnoriaTheme.spacing.inlineMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.notification_banner_off),
            modifier = Modifier.weight(1f),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaSettingsDefaults.labelTextStyle,
        )
        JalnoriaButton(
            text = stringResource(R.string.notification_banner_enable),
            onClick = onEnable,
            size = JalnoriaButtonSize.S,
            variant = JalnoriaButtonVariant.Primary,
        )
    }
}

/**
 * Defines the three message rows as composable lambdas so that both layouts render the same rows
 * in the same order. With the focus feature off, it shows a plain group and returns; with it on,
 * it adds an optional note footer, then a spacer and the focus card.
 */
@Composable
private fun MessageGroup(
    state: NotificationSettingsUiState?,
    labels: NotificationSettingsLabels,
    actions: NotificationSettingsActions,
    focus: NotifyFocusSettingsContract.State,
    onFocusIntent: (NotifyFocusSettingsContract.Intent) -> Unit,
) {
    // The context is read here and captured by messageCategory, because
    // NotificationReadinessText.categoryLevelLabel needs it to produce the value text.
    val context = LocalContext.current
    // With a null state, the value is null and warning is false; otherwise warning is set when
    // isProblem reports messageLevel as a problem.
    val messageCategory: @Composable () -> Unit = {
        ValueRow(
            label = stringResource(R.string.notification_message_notifications),
            onClick = remember(actions) {
                { actions.onFix(NotificationFix.MESSAGE_CATEGORY) }
            },
            modifier = Modifier.testTag(TAG_ROW_MESSAGE),
            value = state?.let { NotificationReadinessText.categoryLevelLabel(context, it.messageLevel) },
            warning = state != null && NotificationReadinessText.isProblem(state.messageLevel),
        )
    }
    // Passes focus and onFocusIntent to NotifyGroupNotificationRow along with this ValueRow as its
    // content.
    val groupRow: @Composable () -> Unit = {
        NotifyGroupNotificationRow(focus, onFocusIntent) {
            ValueRow(
                label = stringResource(R.string.notification_group_chat_notification),
                onClick = actions.onGroupNotification,
                value = labels.groupNotification,
            )
        }
    }
    val displayRow: @Composable () -> Unit = {
        ValueRow(
            label = stringResource(R.string.notification_display),
            onClick = actions.onDisplayContent,
            value = labels.displayContent,
        )
    }

    // Feature off: same rows, but no note caption and no focus card.
    if (!focus.featureEnabled) {
        JalnoriaSettingsGroup {
            messageCategory()
            groupRow()
            displayRow()
        }
        // Returning early keeps the trailing spacer and the focus card off the screen while the
        // feature is disabled.
        return
    }

    val note = groupNotificationNote(focus)
    // When groupNotificationNote returns null, noteCaption is null and the group is drawn with no
    // footer.
    val noteCaption: (@Composable ColumnScope.() -> Unit)? = note?.let {
        {
            JalnoriaSettingsCaption(text = it)
        }
    }
    JalnoriaSettingsGroup(footer = noteCaption) {
        messageCategory()
        groupRow()
        displayRow()
    }
    // This spacer exists only on this path, because only here does another element (the focus
    // card) follow the group.
    Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    NotifyFocusCard(focus, onFocusIntent)
}

/**
 * Maps the brand to a caption string resource: XIAOMI and VIVO each get their own text, and every
 * other brand falls to the generic notification_overview_caption. For example, OemBrand.VIVO
 * resolves to notification_overview_caption_vivo.
 */
private fun OemBrand.overviewCaption(): Int = when (this) {
    OemBrand.XIAOMI -> R.string.notification_overview_caption_xiaomi
    OemBrand.VIVO -> R.string.notification_overview_caption_vivo
    else -> R.string.notification_overview_caption
}
