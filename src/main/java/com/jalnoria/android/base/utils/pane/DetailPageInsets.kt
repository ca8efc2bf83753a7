package com.jalnoria.android.base.utils.pane

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Consumes the insets already handled by the container: system bars plus display cutout.
 * When [containerPadsBottom] is false only the top and horizontal sides are consumed.
 */
fun Modifier.consumeContainerInsets(containerPadsBottom: Boolean): Modifier = composed {
    // These are the sides the container already pads; consuming them keeps children from padding
    // them a second time.
    val containerInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)
    // When the container does not pad the bottom, the bottom inset stays unconsumed for the page
    // to apply itself.
    consumeWindowInsets(
        if (containerPadsBottom) containerInsets
        else containerInsets.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
    )
}

/**
 * Consumes the container insets and pads the bottom by the navigation bars, or by the union of
 * navigation bars and IME when [ime] is true.
 */
fun Modifier.detailPageInsets(
    containerPadsBottom: Boolean,
    ime: Boolean = false,
): Modifier = composed {
    // Union takes the larger value per side, so the bottom follows whichever of navigation bar and
    // IME is taller.
    val bottomInsets = if (ime) {
        WindowInsets.navigationBars.union(WindowInsets.ime)
    } else {
        WindowInsets.navigationBars
    }

    // Padding excludes consumed insets: nav bar 48px, IME 300px and containerPadsBottom true gives
    // 252px, or 300px when it is false.
    consumeContainerInsets(containerPadsBottom)
        .windowInsetsPadding(bottomInsets.only(WindowInsetsSides.Bottom))
}
