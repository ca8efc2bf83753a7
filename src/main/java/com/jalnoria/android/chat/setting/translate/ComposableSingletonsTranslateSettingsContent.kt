/*
 * Renders TranslateSettingsContent with a fixed sample state: loaded, selection 1, no pending
 * change and one model row mid-download. All its callbacks are no-ops.
 */
package com.jalnoria.android.chat.setting.translate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsContract

/**
 * The row shows 12,300,000 of 30,000,000 bytes, which is 41% against a known total. A totalBytes
 * of -1 would mean the total is unknown.
 */
internal val lambda_1755696455: @Composable () -> Unit = {
    val models = listOf(
        TranslateSettingsContract.State.ModelRow(
            modelCode = "zh",
            phase = TranslateSettingsContract.State.Phase.DOWNLOADING,
            bytesSoFar = 12_300_000,
            totalBytes = 30_000_000,
        )
    )
    // Sample content: one model mid-download, on a fixed-size themed background.
    Column(
        modifier = Modifier
            .background(JalnoriaTheme.colors.bg)
            .size(360.dp, 520.dp)
    ) {
        // Because the callbacks are empty, selecting, cancelling or retrying never changes what is
        // shown.
        TranslateSettingsContent(
            state = TranslateSettingsContract.State(
                loaded = true,
                selected = 1,
                pending = false,
                models = models,
            ),
            onSelect = {},
            onCancel = {},
            onRetry = {},
        )
    }
}
