package com.jalnoria.android.migration.v2.login

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.R
import com.jalnoria.android.base.migration.ui.MigrationCard
import com.jalnoria.android.migration.ui.component.MigrationCardDivider
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationHero
import com.jalnoria.android.migration.ui.component.MigrationOptionRow
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationTextButton

/** "Where is your old device?" chooser: phone, desktop, or skip (skip asks for confirmation first). */
@Composable
fun MigrationSourceChooserScreen(
    onPhone: () -> Unit,
    onDesktop: () -> Unit,
    onSkip: () -> Unit,
) {
    // Uses remember, not rememberSaveable, so an open dialog closes after a configuration change
    // such as rotation. Only the top-end skip button sets this to true.
    val showSkipConfirm = remember { mutableStateOf(false) }
    // The two weighted spacers split the free space 1:2 above and below the hero and card, so the
    // group sits above centre.
    MigrationPage(
        scrollable = false,
        topEnd = {
            MigrationTextButton(
                text = stringResource(R.string.migration_r1_skip),
                onClick = { showSkipConfirm.value = true },
            )
        },
        content = {
            Spacer(Modifier.weight(1f))
            MigrationHero(
                title = stringResource(R.string.migration_r1_title),
                body = stringResource(R.string.migration_r1_body),
            )
            MigrationGap()
            MigrationCard {
                // Each option calls its callback directly with no confirmation; only skip goes
                // through the dialog.
                MigrationOptionRow(
                    text = stringResource(R.string.migration_r1_from_phone),
                    icon = R.drawable.migration_ic_device_mobile,
                    onClick = onPhone,
                )
                MigrationCardDivider()
                MigrationOptionRow(
                    text = stringResource(R.string.migration_r1_from_desktop),
                    icon = R.drawable.migration_ic_device_desktop,
                    onClick = onDesktop,
                )
            }
            Spacer(Modifier.weight(2f))
        },
    )
    // Both dialog actions clear the flag first, so the dialog never stays open, and onSkip runs
    // only after an explicit confirmation.
    if (showSkipConfirm.value) {
        // Confirm before skipping the cross-device migration.
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m2_title),
            body = stringResource(R.string.migration_m2_body_cross),
            keepText = stringResource(R.string.migration_m2_keep),
            goText = stringResource(R.string.migration_m2_go),
            onKeep = { showSkipConfirm.value = false },
            onGo = { showSkipConfirm.value = false; onSkip() },
            destructive = true,
        )
    }
}
