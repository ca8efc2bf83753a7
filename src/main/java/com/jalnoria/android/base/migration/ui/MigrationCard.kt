/*
 * Compose cards for migration screens. MigrationCard wraps content in a full-width column clipped
 * to the theme's large shape and filled with the theme background. MigrationNoteCard uses it with
 * padding to show text in the secondary style.
 */
package com.jalnoria.android.base.migration.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** fillMaxWidth + rounded surface background, optional padding. */
@Composable
fun MigrationCard(
    modifier: Modifier = Modifier,
    padded: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier runs first, so its own padding lands outside the card. Clip comes
    // before background so the fill is cut to the rounded shape. The optional 16dp padding comes
    // last, so the background spans the whole card and only the content is inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(JalnoriaTheme.radius.largeShape)
            .background(JalnoriaTheme.colors.background)
            .let { if (padded) it.padding(16.dp) else it },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

@Composable
fun MigrationNoteCard(
    text: String,
    modifier: Modifier = Modifier,
) {
    // With padded = true, the note text sits 16dp in from the card edge.
    MigrationCard(modifier = modifier, padded = true) {
        Text(
            text = text,
            style = JalnoriaTheme.typography.p3,
            color = JalnoriaTheme.colors.textSecondary,
        )
    }
}
