/*
 * Renders the notification test screen's current dialog state as a single MessageDialog, filling
 * in its strings and turning each button press into a NotificationTestContract intent passed to
 * onIntent. The Failed case is handed to FailedDialog, whose buttons change roles depending on
 * whether a settings fix exists. The private extensions at the end map enum values to string
 * resource ids. Callbacks are wrapped in remember, keyed on what they capture, so recomposition
 * keeps the same lambda until one of those inputs changes.
 */
package com.jalnoria.android.setting.notificationtest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.widget.MessageDialog
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestContract

/**
 * Pure rendering of the dialog state. Each dismiss path reports its own
 * intent so the reducer owns every consequence:
 *  - Intro: Start / cancel / outside-click → ConfirmStart / DismissDialog.
 *  - Blocked: with a fix, Open settings → OpenFix and cancel → DismissDialog;
 *    without a fix there is no cancel button and every path dismisses.
 *  - Question: exactly two buttons and no outside dismiss - an answer is
 *    mandatory.
 *  - Failed/Info: dismiss paths → DismissDialog (reducer clears).
 */
@Composable
fun NotificationTestDialogs(
    dialog: NotificationTestContract.Dialog?,
    onIntent: (NotificationTestContract.Intent) -> Unit,
) {
    // One dismiss lambda is shared by the Intro, Blocked and Info dialogs. It is keyed on onIntent
    // so that a new handler yields a new lambda instead of one still calling the old handler.
    val dismiss = remember(onIntent) { { onIntent(NotificationTestContract.Intent.DismissDialog) } }
    when (dialog) {
        // A null dialog draws nothing, so clearing the dialog in state is how any dialog is
        // hidden.
        null -> Unit
        is NotificationTestContract.Dialog.Intro -> MessageDialog(
            isVisible = true,
            title = stringResource(kindLabel(dialog.kind)),
            message = stringResource(dialog.kind.introText()),
            confirmText = stringResource(R.string.notification_test_start),
            onConfirm = remember(onIntent) {
                { onIntent(NotificationTestContract.Intent.ConfirmStart) }
            },
            onCancel = dismiss,
            onDismiss = dismiss,
        )

        is NotificationTestContract.Dialog.Blocked -> {
            // The local copy gives the label, showCancel, the remember key and the confirm lambda
            // all the same fix value to test against null.
            val fix = dialog.fix
            MessageDialog(
                isVisible = true,
                title = stringResource(dialog.block.blockText()),
                confirmText = if (fix != null) {
                    // With no fix the confirm label is empty, and confirm falls back to dismiss.
                    // Pressing it ends the dialog rather than opening settings.
                    stringResource(R.string.notification_test_open_settings)
                } else {
                    ""
                },
                showCancel = fix != null,
                onConfirm = remember(fix, onIntent, dismiss) {
                    { if (fix != null) onIntent(NotificationTestContract.Intent.OpenFix(fix)) else dismiss() }
                },
                onCancel = dismiss,
                onDismiss = dismiss,
            )
        }

        is NotificationTestContract.Dialog.Question -> MessageDialog(
            isVisible = true,
            title = stringResource(
                if (dialog.kind == NotificationTestKind.BANNER) {
                    // Only BANNER gets the banner question; every other kind uses the lockscreen
                    // wording. Each answer carries the dialog's runId, and the remember keys
                    // include dialog, so a later run's Question never reuses a lambda holding an
                    // earlier runId.
                    R.string.notification_test_banner_question
                } else {
                    R.string.notification_test_lockscreen_question
                },
            ),
            confirmText = stringResource(R.string.notification_test_yes),
            cancelText = stringResource(R.string.notification_test_no),
            cancelable = false,
            onConfirm = remember(onIntent, dialog) {
                { onIntent(NotificationTestContract.Intent.Answer(true, dialog.runId)) }
            },
            onCancel = remember(onIntent, dialog) {
                { onIntent(NotificationTestContract.Intent.Answer(false, dialog.runId)) }
            },
        )

        is NotificationTestContract.Dialog.Failed -> FailedDialog(dialog, onIntent)

        is NotificationTestContract.Dialog.Info -> MessageDialog(
            isVisible = true,
            title = stringResource(dialog.notice.noticeText()),
            showCancel = false,
            onConfirm = dismiss,
            onDismiss = dismiss,
        )
    }
}

/**
 * The title is call-specific only for CALL. The buttons swap roles: with a fix, confirm opens the
 * fix and cancel opens the guide. Without a fix, confirm opens the guide and cancel, which has an
 * empty label, dismisses. An outside dismiss always sends DismissDialog.
 */
@Composable
private fun FailedDialog(
    failed: NotificationTestContract.Dialog.Failed,
    onIntent: (NotificationTestContract.Intent) -> Unit,
) {
    // Read once so that the labels and both remembered lambdas decide on the same value.
    val fix = failed.settingsFix
    MessageDialog(
        isVisible = true,
        title = stringResource(
            if (failed.kind == NotificationTestKind.CALL) {
                R.string.notification_test_call_failed
            } else {
                R.string.notification_test_not_seen
            },
        ),
        message = stringResource(R.string.notification_test_failed_message),
        confirmText = if (fix == null) {
            // Without a fix, the guide link takes the primary button.
            stringResource(R.string.background_connection_guide_link)
        } else {
            stringResource(
                if (fix == NotificationFix.OEM_POPUP) {
                    // OEM_POPUP gets the generic settings label; any other fix gets the system
                    // settings label.
                    R.string.notification_test_open_settings
                } else {
                    R.string.notification_test_open_system_settings
                },
            )
        },
        cancelText = if (fix == null) {
            ""
        } else {
            // With a fix, the guide moves to the secondary button.
            stringResource(R.string.background_connection_guide_link)
        },
        onConfirm = remember(fix, onIntent) {
            {
                // This choice must mirror the confirmText branches above; changing only one would
                // put an action behind the wrong label.
                onIntent(
                    if (fix != null) NotificationTestContract.Intent.OpenFix(fix)
                    else NotificationTestContract.Intent.OpenGuide,
                )
            }
        },
        onCancel = remember(fix, onIntent) {
            {
                // This must mirror the cancelText branches: the guide when a fix exists, otherwise
                // a plain dismiss.
                onIntent(
                    if (fix != null) NotificationTestContract.Intent.OpenGuide
                    else NotificationTestContract.Intent.DismissDialog,
                )
            }
        },
        onDismiss = remember(onIntent) { { onIntent(NotificationTestContract.Intent.DismissDialog) } },
    )
}

/**
 * An exhaustive when with no else, so a new NotificationTestKind constant will not compile until
 * it is given an intro string here.
 */
private fun NotificationTestKind.introText(): Int = when (this) {
    NotificationTestKind.BANNER -> R.string.notification_test_banner_intro
    NotificationTestKind.LOCKSCREEN -> R.string.notification_test_lockscreen_intro
    NotificationTestKind.CALL -> R.string.notification_test_call_intro
}

/**
 * Also exhaustive: each new PrecheckBlock constant needs a title string before this compiles.
 */
private fun PrecheckBlock.blockText(): Int = when (this) {
    PrecheckBlock.MESSAGE_OFF -> R.string.notification_test_message_off
    PrecheckBlock.LOCK_HIDDEN -> R.string.notification_test_lock_hidden
    PrecheckBlock.CALL_OFF -> R.string.notification_test_call_off
    PrecheckBlock.FULL_SCREEN_OFF -> R.string.notification_test_full_screen_off
    PrecheckBlock.DND_ON -> R.string.notification_test_dnd_on
}

/**
 * Each Notice maps to exactly one string shown as the Info dialog's title; a new Notice must be
 * added here.
 */
private fun NotificationTestContract.Notice.noticeText(): Int = when (this) {
    NotificationTestContract.Notice.BUSY -> R.string.notification_test_busy
    NotificationTestContract.Notice.PERSISTENCE_FAILED -> R.string.notification_test_persistence_failed
    NotificationTestContract.Notice.NO_LOCK -> R.string.notification_test_no_lock
    NotificationTestContract.Notice.POST_FAILED -> R.string.notification_test_post_failed
    NotificationTestContract.Notice.VOID_UNLOCKED -> R.string.notification_test_void_unlocked
    NotificationTestContract.Notice.VOID_NOT_LOCKED -> R.string.notification_test_void_not_locked
    NotificationTestContract.Notice.VOID_DND -> R.string.notification_test_void_dnd
}
