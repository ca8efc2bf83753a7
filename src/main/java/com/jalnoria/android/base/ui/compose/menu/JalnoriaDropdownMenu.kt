/*
 * Provides themed dropdown menu building blocks: a popup menu and a non-popup panel that share one
 * shape, color, shadow and width range from JalnoriaDropdownMenuDefaults, plus item rows and
 * dividers meant to be placed inside either. Items choose text and icon colors by a fixed priority
 * of disabled state, custom colors and tone. Instead of a ripple, each item draws its own inset
 * pill while pressed. Apart from each item's remembered interaction source, all values are read
 * from the defaults object and JalnoriaTheme.
 */
package com.jalnoria.android.base.ui.compose.menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Wraps the Material 3 DropdownMenu. Tonal elevation is zero and the border is null, so the look
 * comes only from the default shape, panel color and shadow elevation.
 */
@Composable
fun JalnoriaDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The width range comes before the caller's modifier. A width the caller sets outside
    // minWidth..maxWidth is therefore clamped into that range rather than replacing it.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier
            .widthIn(
                min = JalnoriaDropdownMenuDefaults.minWidth,
                max = JalnoriaDropdownMenuDefaults.maxWidth,
            )
            .then(modifier),
        offset = offset,
        properties = properties,
        shape = JalnoriaDropdownMenuDefaults.panelShape,
        containerColor = JalnoriaDropdownMenuDefaults.panelColor,
        tonalElevation = 0.dp,
        shadowElevation = JalnoriaDropdownMenuDefaults.panelElevation,
        border = null,
        content = content,
    )
}

@Composable
fun JalnoriaDropdownMenuPanel(
    modifier: Modifier = Modifier,
    color: Color = JalnoriaDropdownMenuDefaults.panelColor,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Same look as JalnoriaDropdownMenu, for use outside a popup.
    Surface(
        modifier = modifier,
        shape = JalnoriaDropdownMenuDefaults.panelShape,
        color = color,
        tonalElevation = 0.dp,
        shadowElevation = JalnoriaDropdownMenuDefaults.panelElevation,
        border = null,
    ) {
        // width(IntrinsicSize.Max) sizes the column to its widest child, within the min/max range.
        // Items that call fillMaxWidth then all stretch to that one shared width instead of the
        // full available width.
        Column(
            modifier = Modifier
                .widthIn(
                    min = JalnoriaDropdownMenuDefaults.minWidth,
                    max = JalnoriaDropdownMenuDefaults.maxWidth,
                )
                .width(IntrinsicSize.Max)
                .padding(vertical = JalnoriaDropdownMenuDefaults.panelVerticalPadding),
            content = content,
        )
    }
}

/**
 * Renders one menu row. Passing colors overrides the tone's colors for both text and icon, but a
 * disabled item still uses the disabled color.
 */
@Composable
fun JalnoriaDropdownMenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    enabled: Boolean = true,
    tone: JalnoriaDropdownMenuItemTone = JalnoriaDropdownMenuItemTone.Default,
    colors: JalnoriaDropdownMenuItemColors? = null,
    trailing: (@Composable RowScope.() -> Unit)? = null,
) {
    // Checks run in order: disabled, then custom colors, then tone, then the default. For example,
    // a disabled Destructive item with custom colors still gets textDisabled.
    val textColor = when {
        !enabled -> JalnoriaTheme.colors.textDisabled
        colors != null -> colors.content
        tone == JalnoriaDropdownMenuItemTone.Destructive -> JalnoriaTheme.colors.textError
        tone == JalnoriaDropdownMenuItemTone.Selected -> JalnoriaTheme.colors.textInfo
        else -> JalnoriaTheme.colors.textPrimary
    }
    // Uses the same priority as textColor. Only the fallback differs, using the theme icon color
    // instead of textPrimary.
    val iconColor = when {
        !enabled -> JalnoriaTheme.colors.textDisabled
        colors != null -> colors.content
        tone == JalnoriaDropdownMenuItemTone.Destructive -> JalnoriaTheme.colors.textError
        tone == JalnoriaDropdownMenuItemTone.Selected -> JalnoriaTheme.colors.textInfo
        else -> JalnoriaTheme.colors.icon
    }
    // Falls back to the default pill color when no item colors are given.
    val pressedPillColor = colors?.pressedPill ?: JalnoriaDropdownMenuDefaults.pressedPillColor
    // The source is remembered so press state survives recomposition, and the same source is
    // passed to clickable below. Because indication is null there, this pill is the only press
    // feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // A disabled item never shows the pill, even if a press is reported.
    val backgroundColor = if (isPressed && enabled) pressedPillColor else Color.Transparent
    val itemShape = JalnoriaDropdownMenuDefaults.pressedPillShape

    // The whole row height is clickable. The padding comes after clickable, so it shrinks only the
    // pill and not the tap area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(JalnoriaDropdownMenuDefaults.itemHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(
                horizontal = JalnoriaDropdownMenuDefaults.pressedPillHorizontalInset,
                vertical = JalnoriaDropdownMenuDefaults.pressedPillVerticalInset,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The pill fills the inset area. Its horizontal padding subtracts the inset, so content
        // still sits itemHorizontalPadding from the row edge: with padding 16 and inset 4, 12 is
        // added inside the pill. itemHorizontalPadding must be at least the inset, because
        // negative padding throws.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(color = backgroundColor, shape = itemShape)
                .padding(
                    horizontal = JalnoriaDropdownMenuDefaults.itemHorizontalPadding -
                        JalnoriaDropdownMenuDefaults.pressedPillHorizontalInset,
                ),
            horizontalArrangement = Arrangement.spacedBy(JalnoriaDropdownMenuDefaults.iconGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is drawn only when a resource is given, so spacedBy adds the gap only
            // between children that are present.
            iconRes?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(JalnoriaDropdownMenuDefaults.iconSize),
                    tint = iconColor,
                )
            }
            // weight(1f) gives the text all remaining width, which keeps any trailing content at
            // the end. Long labels are cut to one line with an ellipsis.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = textColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = JalnoriaTheme.typography.p2,
            )
            // Custom trailing content replaces the check mark, so a Selected item given trailing
            // content shows no check.
            if (trailing != null) {
                trailing()
            } else if (tone == JalnoriaDropdownMenuItemTone.Selected) {
                // The check takes textColor, so it follows the disabled and custom-color rules
                // too.
                Icon(
                    painter = painterResource(R.drawable.base_ic_check),
                    contentDescription = null,
                    modifier = Modifier.size(JalnoriaDropdownMenuDefaults.trailingIconSize),
                    tint = textColor,
                )
            }
        }
    }
}

/**
 * Takes up dividerHeight of vertical space and draws a line of dividerThickness centred within it.
 */
@Composable
fun JalnoriaDropdownMenuDivider(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(JalnoriaDropdownMenuDefaults.dividerHeight),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(JalnoriaDropdownMenuDefaults.dividerThickness)
                .background(JalnoriaTheme.colors.line),
        )
    }
}
