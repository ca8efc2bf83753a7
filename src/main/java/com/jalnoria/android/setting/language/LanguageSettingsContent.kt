/*
 * Shows the given languages as option rows inside one settings group, on a page that scrolls
 * vertically and uses the shared settings inset and spacing. The caller owns the selection: each
 * row's check comes only from LanguageData.selected, and a tap only calls onSelect. So the caller
 * must supply a new list with updated flags before the checked row moves.
 */
package com.jalnoria.android.setting.language

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.LanguageData

@Composable
fun LanguageSettingsContent(
    languages: List<LanguageData>,
    onSelect: (LanguageData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is applied after verticalScroll, so the horizontal inset is placed inside the
    // scrolling area rather than around it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = JalnoriaSettingsDefaults.pageInset
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The leading spacer and the trailing one on the last line frame the single group with the
        // shared default gaps.
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        JalnoriaSettingsGroup {
            // An empty list leaves the group with no rows. Each click lambda is remembered with
            // onSelect and the language as keys, so it is only rebuilt when one of them changes.
            languages.forEach { language ->
                JalnoriaSettingsOptionRow(
                    label = language.name,
                    selected = language.selected,
                    onClick = remember(onSelect, language) { { onSelect(language) } },
                )
            }
        }
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

/**
 * The preview passes eleven entries with only the first selected and a no-op onSelect, so tapping
 * a row never changes which row is checked.
 */
@Preview(showBackground = true)
@Composable
private fun LanguageSettingsContentPreview() {
    JalnoriaTheme {
        LanguageSettingsContent(
            languages = listOf(
                LanguageData("English", selected = true, code = "en"),
                LanguageData("English · US", selected = false, code = "en-US"),
                LanguageData("English · UK", selected = false, code = "en-GB"),
                LanguageData("Deutsch", selected = false, code = "de"),
                LanguageData("Français", selected = false, code = "fr"),
                LanguageData("日本語", selected = false, code = "ja"),
                LanguageData("한국어", selected = false, code = "ko"),
                LanguageData("Español", selected = false, code = "es"),
                LanguageData("العربية", selected = false, code = "ar"),
                LanguageData("简体中文", selected = false, code = "zh"),
                LanguageData("繁體", selected = false, code = "zh-Hant-TW"),
            ),
            onSelect = {}
        )
    }
}
