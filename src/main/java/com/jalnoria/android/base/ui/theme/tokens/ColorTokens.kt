package com.jalnoria.android.base.ui.theme.tokens

import androidx.compose.ui.graphics.Color
import com.jalnoria.android.base.ui.theme.JalnoriaExtendedColors

/**
 * Semantic colors of the light and dark themes, each taken from a [Palette] step.
 */
object ColorTokens {

    /** Info text drawn on dark media, where the light theme's info blue is too deep. */
    val infoLight: Color = Palette.blue200

    val Light = JalnoriaExtendedColors(
        success = Palette.Green500,
        warning = Palette.Orange400,
        textPrimary = Palette.Gray900,
        textSecondary = Palette.Gray500,
        textTertiary = Palette.Gray300,
        textDisabled = Palette.Gray200,
        textOnPrimary = Palette.Gray0,
        textError = Palette.red400,
        textWarning = Palette.Orange400,
        textSuccess = Palette.Green500,
        textInfo = Palette.Blue500,
        textCaution = Palette.Yellow500,
        background = Palette.Gray0,
        bg = Palette.gray10,
        backgroundSecondary = Palette.Gray5,
        backgroundTertiary = Palette.gray50,
        backgroundQuaternary = Palette.Gray100,
        backgroundDisabled = Palette.gray50,
        backgroundPopup = Palette.Gray0,
        backgroundModal = Palette.Gray0,
        backgroundTooltip = Palette.gray800,
        backgroundBlue = Palette.Blue10,
        backgroundSpace = Palette.gray10,
        backgroundPagePrimary = Palette.Gray0,
        backgroundPageSecondary = Palette.gray10,
        bg5 = Palette.Gray5,
        bgWhite = Palette.Gray0,
        line = Palette.Gray100,
        divider = Palette.gray50,
        icon = Palette.Gray600,
        iconOnPrimary = Palette.Gray0,
        ripple = Palette.Gray100,
        scrim = Color.Black.copy(alpha = 0.4f),
        statusBarColor = Palette.gray10,
        navigationBarColor = Palette.gray10,
        isDark = false,
    )

    val Dark = JalnoriaExtendedColors(
        success = Palette.Green400,
        warning = Palette.Orange300,
        textPrimary = Palette.gray10,
        textSecondary = Palette.Gray200,
        textTertiary = Palette.Gray400,
        textDisabled = Palette.Gray600,
        textOnPrimary = Palette.Gray0,
        textError = Palette.Red300,
        textWarning = Palette.Orange300,
        textSuccess = Palette.Green400,
        textInfo = Palette.Blue300,
        textCaution = Palette.Yellow400,
        background = Palette.gray800,
        bg = Palette.Gray900,
        backgroundSecondary = Palette.gray800,
        backgroundTertiary = Palette.Gray700,
        backgroundQuaternary = Palette.Gray600,
        backgroundDisabled = Palette.Gray700,
        backgroundPopup = Palette.Gray700,
        backgroundModal = Palette.gray800,
        backgroundTooltip = Palette.Gray600,
        backgroundBlue = Palette.Blue900,
        backgroundSpace = Palette.Gray1000,
        backgroundPagePrimary = Palette.gray800,
        backgroundPageSecondary = Palette.Gray900,
        bg5 = Palette.gray800,
        bgWhite = Palette.Gray700,
        line = Palette.Gray600,
        divider = Palette.Gray700,
        icon = Palette.Gray200,
        iconOnPrimary = Palette.Gray0,
        ripple = Palette.Gray600,
        scrim = Color.Black.copy(alpha = 0.6f),
        statusBarColor = Palette.Gray900,
        navigationBarColor = Palette.Gray900,
        isDark = true,
    )
}
