/*
 * Picks the page shown for each PromotedSignIn phase. Idle and Running show an info page with a
 * progress spinner, Done shows the success screen, and Failed shows a warning page. The caller
 * owns the phase and the three callbacks, and this composable only routes taps to them.
 */
package com.jalnoria.android.migration.v2.transfer.login

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationResultBody
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone
import com.jalnoria.android.migration.v2.login.MigrationSuccessScreen

@Composable
fun PromotedPages(
    phase: PromotedSignIn,
    onFinish: () -> Unit,
    onRetry: () -> Unit,
    onContinueSignIn: () -> Unit,
) {
    // Back is swallowed while the sign-in is not in the failed state.
    BackHandler(phase !is PromotedSignIn.Failed) {}

    when (phase) {
        // A sign-in that has not started yet looks the same as one that is under way.
        PromotedSignIn.Idle,
        PromotedSignIn.Running -> {
            MigrationResultPage(
                tone = MigrationResultTone.INFO,
                title = stringResource(R.string.migration_p2_signing_in_title),
                content = ComposableSingletonsMigrationP2pPromotedPages.signingInResultPage,
            )
        }

        PromotedSignIn.Done -> {
            MigrationSuccessScreen(
                onStart = onFinish,
            )
        }

        is PromotedSignIn.Failed -> {
            // retryable picks the layout. When true, the page shows the long body, with Retry as
            // primary and Continue as secondary. When false, it shows the short body, with
            // Continue as the only action.
            MigrationResultPage(
                tone = MigrationResultTone.WARNING,
                title = stringResource(R.string.migration_p2_sign_in_failed_title),
                content = {
                    MigrationResultBody(
                        stringResource(
                            if (phase.retryable) R.string.migration_p2_sign_in_failed_body
                            else R.string.migration_p2_sign_in_failed_body_short
                        ),
                    )
                    phase.message?.takeIf { it.isNotBlank() }?.let { message ->
                        MigrationGap()
                        // A null or blank message adds nothing, not even the gap, so no empty
                        // spacing trails the body.
                        MigrationResultBody(message)
                    }
                },
                primary = if (phase.retryable) MigrationAction(
                    text = stringResource(R.string.migration_p2_retry_sign_in),
                    onClick = { onRetry() },
                ) else MigrationAction(
                    text = stringResource(R.string.migration_p2_continue_sign_in),
                    onClick = { onContinueSignIn() },
                ),
                secondary = if (phase.retryable) MigrationAction(
                    text = stringResource(R.string.migration_p2_continue_sign_in),
                    onClick = { onContinueSignIn() },
                ) else null,
            )
        }
    }
}
