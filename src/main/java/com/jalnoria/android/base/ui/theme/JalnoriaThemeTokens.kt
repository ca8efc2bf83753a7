package com.jalnoria.android.base.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnoria.android.base.ui.theme.tokens.ColorTokens
import com.jalnoria.android.base.ui.theme.tokens.Palette

/** Reads of the theme that [JalnoriaTheme] provides, beside the composable of the same name. */
object JalnoriaTheme {
    val colors: JalnoriaColorAccessor get() = JalnoriaColorAccessor
    val typography: JalnoriaTypographyAccessor get() = JalnoriaTypographyAccessor
    val spacing: JalnoriaSpacing @Composable get() = LocalJalnoriaSpacing.current
    val radius: JalnoriaRadius get() = JalnoriaRadius
    val dimensions: JalnoriaDimensions get() = JalnoriaDimensions
}

/** Scale styles from [LocalJalnoriaTypeScale]; the Material roles from the enclosing MaterialTheme. */
object JalnoriaTypographyAccessor {
    private val scale: JalnoriaTypeScale @Composable get() = LocalJalnoriaTypeScale.current
    val h3: TextStyle @Composable get() = scale.h3
    val h4: TextStyle @Composable get() = scale.h4
    val h5: TextStyle @Composable get() = scale.h5
    val h6: TextStyle @Composable get() = scale.h6
    val h7: TextStyle @Composable get() = scale.h7
    val p2: TextStyle @Composable get() = scale.p2
    val p3: TextStyle @Composable get() = scale.p3
    val p4: TextStyle @Composable get() = scale.p4
    val p5: TextStyle @Composable get() = scale.p5
    val footnote: TextStyle @Composable get() = scale.footnote
    val bodyLarge: TextStyle @Composable get() = MaterialTheme.typography.bodyLarge
    val bodyMedium: TextStyle @Composable get() = MaterialTheme.typography.bodyMedium
    val titleLarge: TextStyle @Composable get() = MaterialTheme.typography.titleLarge
    val titleMedium: TextStyle @Composable get() = MaterialTheme.typography.titleMedium
}

object JalnoriaRadius {
    val medium: Dp = 8.dp
    val large: Dp = 12.dp
    val mediumShape = RoundedCornerShape(medium)
    val largeShape = RoundedCornerShape(large)
    val pill = RoundedCornerShape(50)
}

object JalnoriaDimensions {
    val pagePadding: Dp = 16.dp
}

data class JalnoriaSpacing(
    val insetXSmall: Dp = 4.dp,
    val insetSmall: Dp = 8.dp,
    val insetLarge: Dp = 16.dp,
    val insetXXLarge: Dp = 32.dp,
    val inlineMedium: Dp = 8.dp,
    val stackXSmall: Dp = 4.dp,
    val stackSmall: Dp = 8.dp,
    val stackLarge: Dp = 24.dp,
    val iconXSmall: Dp = 12.dp,
    val iconMedium: Dp = 20.dp,
    val avatarSmall: Dp = 32.dp,
    val minTouchTarget: Dp = 48.dp,
)

val LocalJalnoriaExtendedColors = staticCompositionLocalOf { ColorTokens.Light }
val LocalJalnoriaTypeScale = staticCompositionLocalOf { JalnoriaTypeScale() }
val LocalJalnoriaSpacing = staticCompositionLocalOf { JalnoriaSpacing() }

internal fun step(size: Int, lineHeight: Int, weight: FontWeight) =
    TextStyle(fontSize = size.sp, lineHeight = lineHeight.sp, fontWeight = weight)

fun createLightExtendedColors(): JalnoriaExtendedColors = ColorTokens.Light
fun createDarkExtendedColors(): JalnoriaExtendedColors = ColorTokens.Dark

fun createLightColorScheme(): ColorScheme = ColorTokens.Light.let {
    lightColorScheme(primary = Palette.Blue500, onPrimary = it.textOnPrimary, error = it.textError,
        background = it.background, onBackground = it.textPrimary, surface = it.background,
        onSurface = it.textPrimary, scrim = it.scrim)
}

fun createDarkColorScheme(): ColorScheme = ColorTokens.Dark.let {
    darkColorScheme(primary = Palette.Blue400, onPrimary = it.textOnPrimary, error = it.textError,
        background = it.background, onBackground = it.textPrimary, surface = it.background,
        onSurface = it.textPrimary, scrim = it.scrim)
}

fun createJalnoriaTypography(): Typography = Typography()

fun createJalnoriaShapes(): Shapes =
    Shapes(small = JalnoriaRadius.mediumShape, medium = JalnoriaRadius.largeShape)
