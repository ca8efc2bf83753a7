package com.jalnoria.android.migration.v2.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationResultPage
import com.jalnoria.android.migration.ui.component.MigrationResultTone

/**
 * Temporary neutral warm-up page shown after a restore.
 */
@Composable
fun PostRestoreWarmUpPage() {
    // Neutral, non-clickable status page: no action button.
    MigrationResultPage(
        tone = MigrationResultTone.INFO,
        title = stringResource(R.string.migration_warm_up_title),
        body = {},
    )
}
