/*
 * Holds the loading body of the handoff entry screen as one lambda in an object, so every use
 * shares it; the two equal-weight spacers center the indicator vertically.
 */
package com.jalnoria.android.migration.v2.handoff

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsMigrationHandoffEntryScreenKt {
    /** Page body with a progress indicator centered between two weighted spacers. */
    val loadingContent: @Composable ColumnScope.() -> Unit = {
        Spacer(Modifier.weight(1f))
        CircularProgressIndicator()
        Spacer(Modifier.weight(1f))
    }
}
