/*
 * Renders a stateless translate settings screen from a TranslateSettingsContract.State and reports
 * user actions only through the onSelect, onRetry and onCancel callbacks. TranslateSettingsContent
 * lays out a scrolling column with a group of option rows and, beneath it, status captions for
 * models whose phase is neither IDLE nor READY. ModelStatusCaption picks text and action links per
 * phase, using progressText for byte counts and failureReasonRes for failure text. CaptionActions
 * turns label and callback pairs into clickable captions. Apart from scroll position, nothing is
 * remembered here, so every visible change comes from a new State.
 */
package com.jalnoria.android.chat.setting.translate

import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsContract
import com.jalnoria.android.chat.translate.translateValueDescRes
import com.jalnoria.android.chat.translate.translateValueLabelRes
import com.jalnoria.android.chat.translate.model.FailureReason

/**
 * "Translate" 设置页内容（stateless）。两段:
 *  - 翻译选项单选（0 / 1 / 2）。**未就绪(loaded=false)或 pending 时点击无效**
 *  - 模型状态行（仅选项非 0：下载中 + 进度 / 失败 + 原因 + 重试 / STUCK → 取消 + 重试）
 */
private val TranslateOptions = listOf(0, 1, 2)

@Composable
fun TranslateSettingsContent(
    state: TranslateSettingsContract.State,
    onSelect: (Int) -> Unit,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        // The gate sits inside each row's click lambda rather than on the row, so a tap made
        // before loading finishes or while a change is pending is simply dropped and never queued.
        val enabled = state.loaded && !state.pending
        // The footer describes state.selected, not the row just tapped, so it only changes once a
        // new State arrives with the new selection.
        JalnoriaSettingsGroup(
            footer = {
                JalnoriaSettingsCaption(
                    stringResource(translateValueDescRes(state.selected)),
                    color = JalnoriaTheme.colors.textInfo,
                )
            },
        ) {
            TranslateOptions.forEach { value ->
                JalnoriaSettingsOptionRow(
                    label = stringResource(translateValueLabelRes(value)),
                    selected = state.selected == value,
                    onClick = { if (enabled) onSelect(value) },
                )
            }
        }

        // Computed on every recomposition even when translation is off; the check below decides
        // whether it is shown.
        val progressing = state.models.filter {
            it.phase != TranslateSettingsContract.State.Phase.IDLE
                && it.phase != TranslateSettingsContract.State.Phase.READY
        }
        // Model status is shown only when translation isn't off; only rows that are not
        // idle or ready (downloading/failed) are listed, for progress and retry.
        if (state.selected != 0 && progressing.isNotEmpty()) {
            Column(Modifier.fillMaxWidth().padding(horizontal = JalnoriaSettingsDefaults.captionInset)) {
                Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                progressing.forEach { row ->
                    ModelStatusCaption(row, onRetry = onRetry, onCancel = onCancel)
                }
                // One shared hint for the block: a row counts if it is flagged stuck or if it
                // carries the STUCK_NO_PROGRESS reason, so the hint appears once even when several
                // rows match.
                if (progressing.any { it.stuck || it.reason == FailureReason.STUCK_NO_PROGRESS }) {
                    Spacer(Modifier.height(CaptionLineSpacing))
                    JalnoriaSettingsCaption(stringResource(R.string.chat_translate_model_stuck_hint))
                }
            }
        }
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

// Status caption for one model row, followed by its action links ("重试" / "取消").
@Composable
private fun ModelStatusCaption(
    row: TranslateSettingsContract.State.ModelRow,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    // The when is exhaustive over Phase, so adding a phase forces a decision here.
    when (row.phase) {
        TranslateSettingsContract.State.Phase.DOWNLOADING -> {
            val head = stringResource(
                if (row.stuck) R.string.chat_translate_model_stuck else R.string.chat_translate_model_downloading,
            )
            // When progressText returns null, listOfNotNull drops it and the caption is the head
            // alone, with no trailing space.
            JalnoriaSettingsCaption(listOfNotNull(head, progressText(context, row)).joinToString(" "))
            // Order sets the on-screen order: when stuck, retry is shown before cancel; otherwise
            // only cancel appears.
            CaptionActions(
                listOfNotNull(
                    // STUCK ⇒ also offer 重试.
                    if (row.stuck) R.string.chat_translate_retry to onRetry else null,
                    R.string.chat_translate_cancel to onCancel,
                ),
            )
        }
        TranslateSettingsContract.State.Phase.FAILED -> {
            // With no reason the list holds only the failed string, so the caption has no dangling
            // ": " separator.
            val reason = row.reason?.let { stringResource(failureReasonRes(it)) }
            JalnoriaSettingsCaption(
                listOfNotNull(
                    stringResource(R.string.chat_translate_model_failed),
                    reason,
                ).joinToString(": "),
            )
            CaptionActions(listOf(R.string.chat_translate_retry to onRetry))
        }
        // These phases draw nothing; the caller already filters them out, but the branch keeps the
        // when exhaustive.
        TranslateSettingsContract.State.Phase.IDLE,
        TranslateSettingsContract.State.Phase.READY -> Unit
    }
}

/**
 * Horizontal gap between adjacent action links in CaptionActions.
 */
private val CaptionActionSpacing = 16.dp
/**
 * Vertical gap above the stuck hint caption.
 */
private val CaptionLineSpacing = 4.dp

@Composable
private fun CaptionActions(actions: List<Pair<Int, () -> Unit>>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CaptionActionSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Pairs are drawn left to right in list order, each caption calling its own callback when
        // clicked.
        actions.forEach { (labelRes, action) ->
            JalnoriaSettingsCaption(
                text = stringResource(labelRes),
                modifier = Modifier.clickable(onClick = action),
                color = JalnoriaTheme.colors.textInfo,
            )
        }
    }
}

/**
 * Returns null when totalBytes is zero or negative, so an unknown total never yields a "so far of
 * 0" line; otherwise both byte counts go through Formatter.formatShortFileSize into the two
 * arguments of the progress string.
 */
private fun progressText(context: Context, row: TranslateSettingsContract.State.ModelRow): String? {
    if (row.totalBytes <= 0L) return null
    return context.getString(
        R.string.chat_translate_model_progress,
        Formatter.formatShortFileSize(context, row.bytesSoFar),
        Formatter.formatShortFileSize(context, row.totalBytes),
    )
}

// Maps a failure reason to its caption string.
private fun failureReasonRes(reason: FailureReason) = when (reason) {
    FailureReason.NO_NETWORK -> R.string.chat_translate_reason_no_network
    FailureReason.NO_SPACE -> R.string.chat_translate_reason_no_space
    FailureReason.DM_DISABLED -> R.string.chat_translate_reason_dm_disabled
    FailureReason.SDK_ERROR -> R.string.chat_translate_reason_sdk_error
    // Reuses the same stuck string that heads a stuck DOWNLOADING row, so both cases read alike.
    FailureReason.STUCK_NO_PROGRESS -> R.string.chat_translate_model_stuck
}

/**
 * Only loaded and selected are set; every other field takes the State defaults, so the preview
 * shows the option group with value 2 selected.
 */
@Preview(name = "Translate settings — states", showBackground = true)
@Composable
private fun TranslateSettingsContentPreview() {
    JalnoriaTheme {
        TranslateSettingsContent(
            state = TranslateSettingsContract.State(loaded = true, selected = 2),
            onSelect = {},
            onRetry = {},
            onCancel = {},
        )
    }
}
