/*
 * Draws a themed checkbox, either as a bare square or as a row with a label and an optional help
 * icon. The public composable chooses the layout based on whether a label is given. It delegates
 * drawing of the square to CheckBoxGlyph and appends tap handling from toggleModifier after the
 * caller's modifier. No checked state is kept here: the caller supplies checked and receives the
 * requested new value through onCheckedChange.
 */
package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role

import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

@Composable
fun JalnoriaCheckBox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
    onHelpClick: (() -> Unit)? = null,
) {
    // A bare glyph is small, so its Box is widened to the minimum touch target. With a label the
    // whole Row is the tap area, so no minimum is added.
    if (label == null) {
        Box(
            modifier = modifier.then(
                toggleModifier(
                    checked = checked,
                    enabled = enabled,
                    onCheckedChange = onCheckedChange,
                    expandToTouchTarget = true,
                )
            ),
            contentAlignment = Alignment.Center,
        ) {
            CheckBoxGlyph(
                checked = checked,
                enabled = enabled,
            )
        }
    } else {
        Row(
            modifier = modifier.then(
                toggleModifier(
                    checked = checked,
                    enabled = enabled,
                    onCheckedChange = onCheckedChange,
                    expandToTouchTarget = false,
                )
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CheckBoxGlyph(
                checked = checked,
                enabled = enabled,
            )
            Spacer(modifier = Modifier.width(JalnoriaCheckBoxDefaults.labelGap))
            // weight with fill = false measures the label after the fixed-size children, so long
            // text wraps within the leftover width and still leaves room for the help icon, while
            // short text keeps its natural width.
            Text(
                text = label,
                modifier = Modifier.weight(1f, fill = false),
                color = JalnoriaTheme.colors.textPrimary,
                style = JalnoriaTheme.typography.p3,
            )
            // The help icon has its own clickable, which takes taps on the icon, so they call
            // onHelpClick instead of toggling the row.
            if (onHelpClick != null) {
                Spacer(modifier = Modifier.width(JalnoriaCheckBoxDefaults.helpGap))
                Icon(
                    painter = painterResource(R.drawable.base_tabler_help),
                    contentDescription = null,
                    modifier = Modifier
                        .size(JalnoriaCheckBoxDefaults.helpIconSize)
                        .clickable(
                            enabled = enabled,
                            onClick = onHelpClick,
                        ),
                    tint = JalnoriaTheme.colors.icon,
                )
            }
        }
    }
}

@Composable
private fun CheckBoxGlyph(
    checked: Boolean,
    enabled: Boolean,
) {
    // Disabled takes priority over checked, so a disabled checked box gets backgroundDisabled, not
    // primary. An enabled unchecked box is transparent and shows only its border.
    val backgroundColor = when {
        !enabled -> JalnoriaTheme.colors.backgroundDisabled
        checked -> JalnoriaTheme.colors.primary
        else -> Color.Transparent
    }
    // Only an enabled unchecked box gets a border. For example, checked=false and enabled=true
    // gives textDisabled, and every other combination gives null.
    val borderColor = when {
        checked || !enabled -> null
        else -> JalnoriaTheme.colors.textDisabled
    }
    // Clipping before background makes the fill follow the corners of boxShape.
    val glyphModifier = Modifier
        .size(JalnoriaCheckBoxDefaults.size)
        .clip(JalnoriaCheckBoxDefaults.boxShape)
        .background(backgroundColor)
    val decoratedModifier = borderColor?.let { color ->
        glyphModifier.border(
            width = JalnoriaCheckBoxDefaults.borderWidth,
            color = color,
            shape = JalnoriaCheckBoxDefaults.boxShape,
        )
    } ?: glyphModifier

    Box(
        modifier = decoratedModifier,
        contentAlignment = Alignment.Center,
    ) {
        // The check mark appears only when checked, tinted iconOnPrimary when enabled or
        // textDisabled when disabled.
        if (checked) {
            Icon(
                painter = painterResource(R.drawable.base_ic_checkbox_check),
                contentDescription = null,
                modifier = Modifier.size(JalnoriaCheckBoxDefaults.size),
                tint = if (enabled) {
                    JalnoriaTheme.colors.iconOnPrimary
                } else {
                    JalnoriaTheme.colors.textDisabled
                },
            )
        }
    }
}

@Composable
private fun toggleModifier(
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    expandToTouchTarget: Boolean,
): Modifier {
    // With no callback the result is an empty Modifier, so the checkbox has no click handling, no
    // Checkbox role and no touch-target expansion, and it becomes display-only.
    if (onCheckedChange == null) return Modifier

    val baseModifier = if (expandToTouchTarget) {
        Modifier.defaultMinSize(
            minWidth = JalnoriaTheme.spacing.minTouchTarget,
            minHeight = JalnoriaTheme.spacing.minTouchTarget,
        )
    } else {
        Modifier
    }

    // On a tap, toggleable passes the inverted value, !checked, to onCheckedChange and exposes
    // Role.Checkbox with the current state. When enabled is false, taps are ignored.
    return baseModifier.toggleable(
        value = checked,
        enabled = enabled,
        role = Role.Checkbox,
        onValueChange = onCheckedChange,
    )
}
