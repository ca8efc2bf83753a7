/*
 * Gives composable code one place to read theme colors. Each property is a getter with no stored
 * value, so every read resolves against whatever MaterialTheme and extended palette are in scope
 * at the calling composable. The first four come from MaterialTheme.colorScheme, and the rest come
 * from the extended palette composition local. Because the getters are @Composable, they can only
 * be read during composition.
 */
package com.jalnoria.android.base.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object JalnoriaColorAccessor {

    /**
     * Reads the Material color scheme, so a MaterialTheme wrapper lower in the tree changes this
     * value without touching the extended palette.
     */
    val primary: Color @Composable get() = MaterialTheme.colorScheme.primary

    val error: Color @Composable get() = MaterialTheme.colorScheme.error

    /**
     * Comes from the Material color scheme, unlike bg below, which reads the extended palette, so
     * the two can differ when the palettes are set up separately.
     */
    val background: Color @Composable get() = MaterialTheme.colorScheme.background

    val scrim: Color @Composable get() = MaterialTheme.colorScheme.scrim

    // Extended palette provided through the composition local
    private val extended: JalnoriaExtendedColors @Composable get() = LocalJalnoriaExtendedColors.current

    /**
     * The rest read LocalJalnoriaExtendedColors.current, so a subtree that provides a different
     * palette gets its own values here.
     */
    val success: Color @Composable get() = extended.success
    val warning: Color @Composable get() = extended.warning

    val textPrimary: Color @Composable get() = extended.textPrimary
    val textSecondary: Color @Composable get() = extended.textSecondary
    val textTertiary: Color @Composable get() = extended.textTertiary
    val textDisabled: Color @Composable get() = extended.textDisabled
    val textOnPrimary: Color @Composable get() = extended.textOnPrimary
    val textError: Color @Composable get() = extended.textError
    val textWarning: Color @Composable get() = extended.textWarning
    val textSuccess: Color @Composable get() = extended.textSuccess
    val textInfo: Color @Composable get() = extended.textInfo
    val textCaution: Color @Composable get() = extended.textCaution

    /**
     * Background group from the extended palette; nothing in this object ties these values to the
     * Material background above.
     */
    val bg: Color @Composable get() = extended.bg
    val backgroundSecondary: Color @Composable get() = extended.backgroundSecondary
    val backgroundTertiary: Color @Composable get() = extended.backgroundTertiary
    val backgroundQuaternary: Color @Composable get() = extended.backgroundQuaternary
    val backgroundDisabled: Color @Composable get() = extended.backgroundDisabled
    val backgroundPopup: Color @Composable get() = extended.backgroundPopup
    val backgroundModal: Color @Composable get() = extended.backgroundModal
    val backgroundTooltip: Color @Composable get() = extended.backgroundTooltip
    val backgroundBlue: Color @Composable get() = extended.backgroundBlue
    val backgroundSpace: Color @Composable get() = extended.backgroundSpace
    val backgroundPagePrimary: Color @Composable get() = extended.backgroundPagePrimary
    val backgroundPageSecondary: Color @Composable get() = extended.backgroundPageSecondary
    val bg5: Color @Composable get() = extended.bg5
    val bgWhite: Color @Composable get() = extended.bgWhite

    val line: Color @Composable get() = extended.line
    val divider: Color @Composable get() = extended.divider

    val icon: Color @Composable get() = extended.icon
    val iconOnPrimary: Color @Composable get() = extended.iconOnPrimary

    val ripple: Color @Composable get() = extended.ripple

    /**
     * Plain color values only; this object does not apply them to the system bars itself.
     */
    val statusBarColor: Color @Composable get() = extended.statusBarColor
    val navigationBarColor: Color @Composable get() = extended.navigationBarColor

    /**
     * Taken from the extended palette rather than derived from the Material scheme, so it follows
     * whichever palette the nearest provider supplies.
     */
    val isDark: Boolean @Composable get() = extended.isDark
}
