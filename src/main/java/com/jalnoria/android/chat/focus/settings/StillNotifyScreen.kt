/*
 * Draws the still-notify settings page: a fixed title bar above a scrolling list with one switch
 * per StillNotifyItem. The screen keeps no state of its own and only reads the StillNotifyState it
 * is given. A switch therefore changes only after the caller passes in a new state, for example
 * one built with StillNotifyState.with from the onToggle values.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow

/**
 * Settings sub-page with one switch row per [StillNotifyItem], each on a `rowSurfaceColor`
 * strip. State is an immutable [StillNotifyState]; toggles are reported through [onToggle].
 */
@Composable
fun StillNotifyScreen(
    title: String,
    state: StillNotifyState,
    onToggle: (StillNotifyItem, Boolean) -> Unit,
    onBack: () -> Unit,
) {
    // systemBarsPadding keeps both the title bar and the list clear of the status and navigation
    // bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
    ) {
        // The title bar sits outside the scrolling column, so it stays in place while the rows
        // scroll.
        TitleBar(
            title = title,
            onBack = onBack,
        )

        // rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        ) {
            Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            JalnoriaSettingsGroup {
                // Rows follow the declaration order of the entries. A new entry also needs a
                // branch in isOn, whose exhaustive when will not compile without it.
                StillNotifyItem.entries.forEach { item ->
                    JalnoriaSwitchRow(
                        title = stringResource(item.labelRes()),
                        checked = state.isOn(item),
                        onCheckedChange = { isOn -> onToggle(item, isOn) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(JalnoriaSettingsDefaults.rowSurfaceColor),
                        contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    )
                }
            }
            // This spacer leaves room below the group when the list is scrolled to its end.
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}
