/*
 * Draws one row of five fixed GIF panel tabs and reports taps to the caller. GifTabBar builds a
 * list of TabSpec entries and renders each one through GifTabItem. Search and trending are always
 * enabled, while favorites and the two mood tabs follow the caller's flags. The caller owns the
 * selection: the bar only compares each tab with selectedTab and passes clicks to onTabClick, so
 * the highlight moves only when a new selectedTab comes back in.
 */
package com.jalnoria.android.chat.gif.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.gif.GifPanelContract

/**
 * Top icon strip for the bottom GIF panel. Selection renders as a tinted glyph on a theme
 * surface; disabled tabs are drawn dimmed and do not react to clicks.
 */
@Composable
fun GifTabBar(
    selectedTab: GifPanelContract.GifTab,
    favoritesEnabled: Boolean,
    moodTabsEnabled: Boolean,
    onTabClick: (GifPanelContract.GifTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The list order is the left-to-right order on screen, and the list is rebuilt on every
    // recomposition from the two flags.
    val tabs = listOf(
        TabSpec(
            tab = GifPanelContract.GifTab.SEARCH,
            iconRes = R.drawable.chat_ic_gif_tab_search,
            enabled = true,
        ),
        TabSpec(
            tab = GifPanelContract.GifTab.FAVORITES,
            iconRes = R.drawable.chat_ic_gif_tab_favorites,
            enabled = favoritesEnabled,
        ),
        TabSpec(
            tab = GifPanelContract.GifTab.TRENDING,
            iconRes = R.drawable.chat_ic_gif_tab_trending,
            enabled = true,
        ),
        TabSpec(
            tab = GifPanelContract.GifTab.MOOD_HAPPY,
            iconRes = R.drawable.chat_ic_gif_tab_mood_happy,
            enabled = moodTabsEnabled,
        ),
        TabSpec(
            tab = GifPanelContract.GifTab.MOOD_SAD,
            iconRes = R.drawable.chat_ic_gif_tab_mood_sad,
            enabled = moodTabsEnabled,
        ),
    )

    // The 38dp height matches the 38dp item boxes. The 24dp gaps are centered, so the tabs sit as
    // a group in the middle instead of spreading to the edges.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(38.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tabs.forEach { spec ->
            val isSelected = spec.tab == selectedTab
            // Stable lambda across recompositions of this row; tab identity + callback drive
            // the captured values so the lambda only re-allocates when its inputs change.
            val onClick = remember(spec, onTabClick) {
                {
                    // This is a second guard next to clickable's enabled flag, so a disabled tab
                    // never reaches onTabClick even if this lambda is invoked directly.
                    if (spec.enabled) {
                        onTabClick(spec.tab)
                    }
                }
            }
            GifTabItem(
                spec = spec,
                isSelected = isSelected,
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun GifTabItem(
    spec: TabSpec,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Disabled is checked before selected, so a disabled tab that equals selectedTab is drawn with
    // textDisabled yet still gets the selected background.
    val tint = when {
        !spec.enabled -> JalnoriaTheme.colors.textDisabled
        isSelected -> JalnoriaTheme.colors.icon
        else -> JalnoriaTheme.colors.textTertiary
    }
    val background = if (isSelected) {
        JalnoriaTheme.colors.backgroundTertiary
    } else {
        Color.Transparent
    }
    // Remember the MutableInteractionSource so it survives recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Clipping comes before background and clickable, so both the selected fill and the press area
    // follow largeShape.
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(JalnoriaTheme.radius.largeShape)
            .background(background)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // no ripple
                enabled = spec.enabled,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The 24dp icon is centered in the 38dp box, which leaves 7dp on each side.
        Icon(
            painter = painterResource(id = spec.iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint,
        )
    }
}
