/*
 * Renders a scrollable settings page with one selectable row for each save-to-photos choice:
 * default, always, never. A row's label comes from saveToPhotosLabelRes, or from the caller's
 * defaultLabel for the null option. A row is marked when the caller's selected value equals its
 * option, and a tap reports that option through onSelect. The caller therefore owns the state and
 * must pass the new value back in as selected before the mark moves.
 */
package com.jalnoria.android.chat.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

// null stands for "use the default", followed by the explicit always / never choices
private val SaveToPhotosOptions = listOf<Int?>(null, 1, 0)

/**
 * Maps a stored value to its label resource: 1 gives always, and any other number, including 0,
 * gives never.
 */
private fun saveToPhotosLabelRes(value: Int): Int {
    return when (value) {
        1 -> R.string.save_to_photos_always
        else -> R.string.save_to_photos_never
    }
}

@Composable
fun SaveToPhotosSettingsContent(
    selected: Int?,
    defaultLabel: String,
    onSelect: (Int?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        JalnoriaSettingsGroup(
            footer = { Text(stringResource(R.string.me_automatically_save_photos)) },
        ) {
            // Rows keep the order of SaveToPhotosOptions; a selected value outside null, 1 and 0,
            // such as 2, leaves no row marked.
            SaveToPhotosOptions.forEach { option ->
                JalnoriaSettingsOptionRow(
                    label = option?.let { stringResource(saveToPhotosLabelRes(it)) } ?: defaultLabel,
                    selected = selected == option,
                    onClick = { onSelect(option) },
                )
            }
        }
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

/**
 * Previews the page with the default row selected and a fixed label in place of a resource string.
 */
@Preview(showBackground = true)
@Composable
private fun SaveToPhotosSettingsContentPreview() {
    JalnoriaTheme {
        SaveToPhotosSettingsContent(
            selected = null,
            defaultLabel = "System default",
            onSelect = {},
        )
    }
}
