package com.jalnoria.android.migration.legacy

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.R
import com.jalnoria.android.migration.ui.component.MigrationResultBody

/**
 * The object holds one lambda instance, so every caller shares it instead of allocating its own.
 */
internal object ComposableSingletonsLegacyMigrationGuideScreen {
    // Result page body: the old-app copy, filled with the legacy app's display name.
    @JvmField
    val lambda: @Composable (ColumnScope.() -> Unit) = { MigrationResultBody(stringResource(R.string.migration_p2_old_app_body, stringResource(R.string.migration_app_name_legacy))) }
}
