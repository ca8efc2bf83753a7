/*
 * Keeps the warm-up page body as one shared composable lambda held by an object, so it is created
 * once and reused on every composition.
 */
package com.jalnoria.android.migration.v2.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationProgressBlock
import com.jalnoria.android.migration.ui.component.MigrationResultBody

/**
 * MigrationProgressBlock receives null for both arguments; how it renders then is decided inside
 * that component.
 */
internal object ComposableSingletonsPostRestoreWarmUpKt {
    // Body of the post-restore warm-up result page: progress, a gap and the explanation text.
    val warmUpContent: @Composable ColumnScope.() -> Unit = {
        MigrationProgressBlock(null, null)
        MigrationGap()
        MigrationResultBody(stringResource(R.string.migration_warm_up_body))
    }
}
