/*
 * Draws a migration progress bar with an optional caption under it, and builds caption text from a
 * progress fraction and a byte total. MigrationProgressBlock chooses between a determinate and an
 * indeterminate bar from the progress value. formatTransferMetric turns the same 0–1 fraction into
 * a percent plus transferred and total sizes, and formats each size through formatMigrationBytes.
 */
package com.jalnoria.android.migration.ui.component

import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** Determinate when [progress] is 0–1 (no stop indicator); indeterminate otherwise. */
@Composable
fun MigrationProgressBlock(
    progress: Float?,
    metric: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null or NaN value, or one outside the range such as 1.2 or -0.1, falls to the
        // indeterminate branch instead of being clamped.
        if (progress != null && progress in 0f..1f) {
            // The empty drawStopIndicator lambda means no end dot is drawn on the track.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = JalnoriaTheme.colors.primary,
                trackColor = JalnoriaTheme.colors.backgroundQuaternary,
                drawStopIndicator = {},
            )
        } else {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = JalnoriaTheme.colors.primary,
                trackColor = JalnoriaTheme.colors.backgroundQuaternary,
            )
        }
        // On null both the spacer and the caption are skipped, so the block is just the 6 dp bar.
        if (metric != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = metric,
                modifier = Modifier.fillMaxWidth(),
                style = JalnoriaTheme.typography.p3,
                color = JalnoriaTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

private const val PERCENT = 100

fun formatTransferMetric(context: Context, progress: Float, totalBytes: Long): String {
    // Unlike the composable, this clamps progress; toInt truncates, so 0.999 gives 99%, not 100%.
    val pct = (progress.coerceIn(0f, 1f) * PERCENT).toInt()
    // When the total is zero or negative, only the percent is returned, for example "42%".
    if (totalBytes <= 0L) return "$pct%"
    // The same clamped fraction scales the total, so 0.25 of 4,000,000 bytes gives 1,000,000
    // transferred.
    val transferred = (totalBytes * progress.coerceIn(0f, 1f)).toLong()
    return "$pct% · ${formatMigrationBytes(context, transferred)} / ${formatMigrationBytes(context, totalBytes)}"
}

/**
 * Formatter.formatFileSize chooses the unit and uses the context for locale-aware text.
 */
fun formatMigrationBytes(context: Context, bytes: Long): String =
    Formatter.formatFileSize(context, bytes)
