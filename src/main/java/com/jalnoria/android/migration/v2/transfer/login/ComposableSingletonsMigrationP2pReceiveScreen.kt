/*
 * Holds two shared composable bodies, each created once as an object-level val. One is a bare
 * progress block. The other is the same block followed by a gap and the preparing hint.
 */
package com.jalnoria.android.migration.v2.transfer.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationProgressBlock
import com.jalnoria.android.migration.ui.component.MigrationResultBody

object ComposableSingletonsMigrationP2pReceiveScreen {
    /**
     * This is the progress block alone, without the gap or the hint text that preparingResultPage
     * adds.
     */
    internal val preparingProgressPage: @Composable ColumnScope.() -> Unit = {
        MigrationProgressBlock(null, null)
    }

    internal val preparingResultPage: @Composable ColumnScope.() -> Unit = {
        MigrationProgressBlock(null, null)
        MigrationGap()
        MigrationResultBody(stringResource(R.string.migration_p1_preparing_hint))
    }
}
