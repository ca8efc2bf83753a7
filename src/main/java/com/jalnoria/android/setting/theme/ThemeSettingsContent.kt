/*
 * Shows a scrollable theme picker with one selectable row for each of three AppCompat night modes,
 * labelled through themeLabelRes. The composable holds no state: the caller passes the current
 * mode in and receives the tapped mode through onSelect.
 */
package com.jalnoria.android.setting.theme

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * List order sets the top-to-bottom row order, and only these three modes can be chosen.
 */
private val ThemeModes = listOf(
    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
    AppCompatDelegate.MODE_NIGHT_NO,
    AppCompatDelegate.MODE_NIGHT_YES,
)

/**
 * Any other mode value falls back to the system label rather than failing.
 */
private fun themeLabelRes(mode: Int): Int = when (mode) {
    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> R.string.me_theme_system
    AppCompatDelegate.MODE_NIGHT_NO -> R.string.me_theme_light
    AppCompatDelegate.MODE_NIGHT_YES -> R.string.me_theme_dark
    else -> R.string.me_theme_system
}

/**
 * If selectedMode is none of the three listed modes, no row shows as selected.
 */
@Composable
fun ThemeSettingsContent(
    selectedMode: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scroll is applied before padding, so the side inset lies inside the scrolling area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
    ) {
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        JalnoriaSettingsGroup {
            ThemeModes.forEach { mode ->
                JalnoriaSettingsOptionRow(
                    label = stringResource(themeLabelRes(mode)),
                    selected = selectedMode == mode,
                    onClick = { onSelect(mode) },
                )
            }
        }
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

/**
 * Previews the default state, with the follow-system row selected.
 */
@Preview
@Composable
private fun ThemeSettingsContentPreview() {
    JalnoriaTheme {
        ThemeSettingsContent(
            selectedMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            onSelect = {},
        )
    }
}
