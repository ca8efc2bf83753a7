/*
 * Renders the final migration success page through the shared result-page component, passing it a
 * success tone, a title, one primary action and a body. Nothing here holds state, and the caller
 * decides what onStart does next.
 */
package com.jalnoria.android.migration.v2.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationAction
import com.jalnoria.android.migration.ui.component.MigrationResultBody
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone

/**
 * Terminal success page. The body text depends on [credentialHandoff]:
 * - true: the new-app body
 * - false: the receiver body
 */
@Composable
fun MigrationSuccessScreen(
    onStart: () -> Unit,
    credentialHandoff: Boolean = false,
) {
    // Only a primary action is passed, so the page shows a single button. Every string is resolved
    // from resources during composition.
    MigrationResultPage(
        tone = MigrationResultTone.SUCCESS,
        title = stringResource(R.string.migration_p2_done_title),
        primary = MigrationAction(stringResource(R.string.migration_p2_done), onClick = onStart),
        content = {
            MigrationResultBody(
                stringResource(
                    if (credentialHandoff) R.string.migration_p2_new_app_body
                    else R.string.migration_p2_receiver_body
                )
            )
        },
    )
}
