/*
 * Builds the app theme by choosing light or dark colour sets, optionally painting the hosting
 * Activity window with the chosen background, and then providing extended colours, type scale and
 * spacing through CompositionLocals around a MaterialTheme. Content reads these locals, so it must
 * sit inside this call. The preview helper only forwards to the main theme with its other
 * defaults.
 */
package com.jalnoria.android.base.ui.theme

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext

@Composable
fun JalnoriaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    useFlatBackground: Boolean = false, // 为 true 时使用 colorScheme.background 作为窗口背景，否则使用 extendedColors.bg
    ownsWindow: Boolean = true, // 为 true 时将背景色设置到 Activity 窗口
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // Only the colour scheme is remembered, keyed on darkTheme; extended colours, typography,
    // shapes, type scale and spacing are rebuilt on every recomposition.
    val colorScheme = remember(darkTheme) {
        if (darkTheme) createDarkColorScheme() else createLightColorScheme()
    }

    val extendedColors =
        if (darkTheme) createDarkExtendedColors()
        else createLightExtendedColors()

    // With the defaults, useFlatBackground is false, so the window gets extendedColors.bg rather
    // than the Material background.
    val backgroundColor =
        if (useFlatBackground) colorScheme.background
        else extendedColors.bg

    if (ownsWindow) {
        // SideEffect runs after each successful composition, so a change to darkTheme or
        // useFlatBackground repaints the window. A context that is not itself an Activity, such as
        // a wrapper around one, is skipped and leaves the window unchanged.
        SideEffect {
            // Update window background color if in Activity context
            val activity = when (context) {
                is Activity -> context
                else -> null
            }
            activity?.let { it.window?.setBackgroundDrawable(ColorDrawable(backgroundColor.toArgb())) }
        }
    }

    val typography = createJalnoriaTypography()

    val shapes = createJalnoriaShapes()
    val typeScale = JalnoriaTypeScale()
    val spacing = JalnoriaSpacing()

    // 构建基础 M3 主题，并注入 CompositionLocals
    CompositionLocalProvider(
        LocalJalnoriaExtendedColors provides extendedColors,
        LocalJalnoriaTypeScale provides typeScale,
        LocalJalnoriaSpacing provides spacing,
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = typography,
            shapes = shapes,
            content = content
        )
    }
}

// === Development Theme Helper (Recommended for @Preview) ===
@Composable
fun JalnoriaThemePreview(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The preview keeps useFlatBackground false and ownsWindow true, so it still paints the window
    // when shown inside an Activity.
    JalnoriaTheme(darkTheme = darkTheme, content = content)
}
