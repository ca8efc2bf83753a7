/*
 * Turns a text field's style, size, surface and state into how it looks: corner shape, fill and
 * border, hint and icon colors, and the counter and supporting text under the box. inputDecoration
 * builds its shape from radius(size), then picks colors by style. A caller's containerColor
 * overrides the style's fill and removes the border. InputBelowBox draws the counter and then the
 * supporting text, and libraryContentPadding gives the inner padding for multi-line and
 * trailing-slot cases.
 */
package com.jalnoria.android.base.ui.compose.input

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaRadius
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Search corners grow with size, so Large gets the large radius and Medium the medium one; Form
 * always uses the medium radius.
 */
internal fun JalnoriaTextFieldStyle.radius(size: JalnoriaTextFieldSize): Dp = when (this) {
    JalnoriaTextFieldStyle.Search -> if (size == JalnoriaTextFieldSize.Large) JalnoriaRadius.large else JalnoriaRadius.medium
    JalnoriaTextFieldStyle.Form -> JalnoriaRadius.medium
}

@Composable
internal fun inputDecoration(
    style: JalnoriaTextFieldStyle,
    size: JalnoriaTextFieldSize,
    surface: JalnoriaInputSurface,
    containerColor: Color?,
    enabled: Boolean,
    focused: Boolean,
    hasText: Boolean,
    isError: Boolean,
): InputDecoration {
    val colors = JalnoriaTheme.colors
    val shape = RoundedCornerShape(style.radius(size))

    // An explicit container color beats both style and state: the field is filled with it and has
    // no border, even a Form field that is focused or in error.
    if (containerColor != null) {
        return InputDecoration(shape, containerColor, null)
    }

    return when (style) {
        JalnoriaTextFieldStyle.Search -> {
            // Search fields never get a border and ignore enabled, focus and error; only the
            // surface picks the fill.
            val container = when (surface) {
                JalnoriaInputSurface.Page -> colors.backgroundSecondary
                JalnoriaInputSurface.Popup -> colors.backgroundTertiary
            }
            InputDecoration(shape, container, null)
        }

        JalnoriaTextFieldStyle.Form -> {
            val container = if (enabled) colors.background else colors.backgroundSecondary
            // The first match wins, so disabled beats error and error beats focus: a disabled
            // field in error keeps the line color, and a focused field in error shows the error
            // color.
            val border = when {
                !enabled -> colors.line
                isError -> colors.error
                focused -> colors.textInfo
                else -> colors.line
            }
            InputDecoration(shape, container, border)
        }
    }
}

@Composable
internal fun inputHintColor(style: JalnoriaTextFieldStyle, enabled: Boolean): Color = when {
    // Order matters here: a disabled Search hint uses the disabled background, an enabled Search
    // hint uses tertiary text, and every Form hint uses disabled text whether enabled or not.
    !enabled && style == JalnoriaTextFieldStyle.Search -> JalnoriaTheme.colors.backgroundDisabled
    style == JalnoriaTextFieldStyle.Search -> JalnoriaTheme.colors.textTertiary
    else -> JalnoriaTheme.colors.textDisabled
}

@Composable
internal fun inputIconColor(enabled: Boolean): Color = if (enabled) {
    JalnoriaTheme.colors.textTertiary
} else {
    JalnoriaTheme.colors.backgroundDisabled
}

@Composable
internal fun InputSupportingText(text: String, isError: Boolean) {
    val colors = JalnoriaTheme.colors
    val typo = JalnoriaTheme.typography
    Text(
        text = text,
        modifier = Modifier.padding(top = JalnoriaInputDefaults.supportingTextGap),
        color = if (isError) colors.textError else colors.textSecondary,
        style = typo.p3,
    )
}

@Composable
internal fun InputCounter(length: Int, maxLength: Int, textStyle: TextStyle, modifier: Modifier = Modifier) {
    val colors = JalnoriaTheme.colors
    // For example, 12 of 10 shows "12/10" in the error color, while 10 of 10 stays in the disabled
    // color because only length above maxLength counts as over.
    Text(
        text = "$length/$maxLength",
        modifier = modifier,
        color = if (length > maxLength) colors.textError else colors.textDisabled,
        style = textStyle,
    )
}

/**
 * Renders the counter + supporting text in the slot below the field box.
 */
@Composable
internal fun ColumnScope.InputBelowBox(
    trailing: InputTrailing,
    length: Int,
    supportingText: String?,
    isError: Boolean,
) {
    // counterBelow is both the switch and the limit: null hides the counter, and 100 shows
    // "length/100" aligned to the end.
    val counterMax = trailing.counterBelow
    if (counterMax != null) {
        InputCounter(
            length = length,
            maxLength = counterMax,
            textStyle = JalnoriaTheme.typography.p4,
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = JalnoriaInputDefaults.counterBelowGap),
        )
    }
    // Drawn after the counter, so when both are present it sits beneath it.
    if (supportingText != null) {
        InputSupportingText(text = supportingText, isError = isError)
    }
}

/**
 * Content padding for the text field. Vertical padding applies only to multi-line fields;
 * when a trailing slot exists, the end padding is omitted.
 */
internal fun libraryContentPadding(multiLine: Boolean, hasTrailing: Boolean): PaddingValues {
    // A single-line field with a trailing slot gets start padding only; a multi-line field without
    // one gets padding on all four sides.
    val vertical = if (multiLine) JalnoriaInputDefaults.verticalPadding else 0.dp
    return PaddingValues(
        start = JalnoriaInputDefaults.horizontalPadding,
        top = vertical,
        end = if (hasTrailing) 0.dp else JalnoriaInputDefaults.horizontalPadding,
        bottom = vertical,
    )
}
