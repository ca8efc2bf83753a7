/*
 * Holds a fixed set of named Compose Color slots, plus the isDark flag, as one immutable value
 * that theme code can build, pass around and compare as a whole.
 */
package com.jalnoria.android.base.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * No parameter has a default, so every construction must supply all colors and isDark. Being a
 * data class, equality covers every field, and copy lets a variant change only a few slots.
 */
data class JalnoriaExtendedColors(
    val success: Color,
    val warning: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textDisabled: Color,
    val textOnPrimary: Color,
    val textError: Color,
    val textWarning: Color,
    val textSuccess: Color,
    val textInfo: Color,
    val textCaution: Color,
    val background: Color,
    val bg: Color,
    val backgroundSecondary: Color,
    val backgroundTertiary: Color,
    val backgroundQuaternary: Color,
    val backgroundDisabled: Color,
    val backgroundPopup: Color,
    val backgroundModal: Color,
    val backgroundTooltip: Color,
    val backgroundBlue: Color,
    val backgroundSpace: Color,
    val backgroundPagePrimary: Color,
    val backgroundPageSecondary: Color,
    val bg5: Color,
    val bgWhite: Color,
    val line: Color,
    val divider: Color,
    val icon: Color,
    val iconOnPrimary: Color,
    val ripple: Color,
    val scrim: Color,
    val statusBarColor: Color,
    val navigationBarColor: Color,
    val isDark: Boolean
)
