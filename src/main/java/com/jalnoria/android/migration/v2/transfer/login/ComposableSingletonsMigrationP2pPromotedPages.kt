/*
 * Holds one shared composable body for the signing-in result page. Because it is an object-level
 * val, the lambda is built once and PromotedPages passes the same instance to MigrationResultPage
 * on every recomposition.
 */
package com.jalnoria.android.migration.v2.transfer.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationProgressBlock
import com.jalnoria.android.migration.ui.component.MigrationResultBody

/**
 * PromotedPages uses signingInResultPage for both the Idle and Running phases.
 */
object ComposableSingletonsMigrationP2pPromotedPages {
    // Body of the "signing in" result page: progress, gap, hint text.
    internal val signingInResultPage: @Composable ColumnScope.() -> Unit = {
        MigrationProgressBlock(null, null)
        MigrationGap()
        MigrationResultBody(stringResource(R.string.migration_p2_signing_in_body))
    }
}
