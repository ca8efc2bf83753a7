/*
 * Draws a button whose styling JalnoriaButtonDefaults picks by size and variant. The slot version
 * tracks pressed state through an interaction source and chains background, an optional press
 * overlay, an optional border, click handling and padding onto the caller's modifier. The text
 * version passes its arguments through to the slot version, with a single-line Text as the
 * content.
 */
package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * Button with a custom content slot. A null [onClick] renders the button without click handling.
 */
@Composable
fun JalnoriaButton(
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: JalnoriaButtonSize = JalnoriaButtonSize.XL,
    variant: JalnoriaButtonVariant = JalnoriaButtonVariant.Primary,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val shape = JalnoriaButtonDefaults.shape(size, variant)

    // A caller-supplied source lets the caller observe presses too. Otherwise a remembered one is
    // used, so the same source survives recomposition and isPressed keeps tracking it.
    val currentInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    val isPressed by currentInteractionSource.collectIsPressedAsState()
    // Remembered so the gate keeps its state across recompositions; a click reaches onClick only
    // when tryAccept() returns true.
    val clickGate = remember { JalnoriaButtonDefaults.ClickGate() }

    // With a null onClick no clickable is attached, so there is no Role.Button semantics and this
    // code emits no press interactions to the source.
    val clickModifier = if (onClick != null) {
        Modifier.clickable(
            interactionSource = currentInteractionSource,
            indication = null,
            enabled = enabled,
            role = Role.Button
        ) {
            if (clickGate.tryAccept()) {
                onClick()
            }
        }
    } else {
        Modifier
    }
    // The overlay needs all three at once; for example, a pressed but disabled button gets none.
    val showPressOverlay = enabled && isPressed && JalnoriaButtonDefaults.hasPressOverlay(variant)

    // The caller's modifier comes first, so its size and padding sit outside the styling. Within
    // the chain, the overlay background is drawn over the container color and the border over
    // both. Padding comes after clickable, so the padded area also takes clicks.
    Row(
        modifier = modifier
            .then(if (!enabled && JalnoriaButtonDefaults.dimsWhenDisabled(variant)) Modifier.alpha(0.3f) else Modifier)
            .defaultMinSize(
                minWidth = JalnoriaButtonDefaults.minWidth(size),
                minHeight = JalnoriaButtonDefaults.height(size)
            )
            .clip(shape)
            .background(
                color = JalnoriaButtonDefaults.containerColor(variant, enabled, isPressed),
                shape = shape
            )
            .then(
                if (showPressOverlay) {
                    Modifier.background(
                        color = JalnoriaButtonDefaults.pressOverlay,
                        shape = shape
                    )
                } else {
                    Modifier
                }
            )
            .then(
                if (JalnoriaButtonDefaults.isOutlined(variant)) {
                    Modifier.border(
                        width = JalnoriaButtonDefaults.borderWidth,
                        color = JalnoriaButtonDefaults.borderColor(),
                        shape = shape
                    )
                } else {
                    Modifier
                }
            )
            .then(clickModifier)
            .padding(JalnoriaButtonDefaults.contentPadding(size)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Children that read LocalContentColor, such as icons, pick up the variant's enabled or
        // disabled content color.
        CompositionLocalProvider(
            LocalContentColor provides JalnoriaButtonDefaults.contentColor(variant, enabled)
        ) {
            content()
        }
    }
}

@Composable
fun JalnoriaButton(
    text: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: JalnoriaButtonSize = JalnoriaButtonSize.XL,
    variant: JalnoriaButtonVariant = JalnoriaButtonVariant.Primary,
    interactionSource: MutableInteractionSource? = null
) {
    JalnoriaButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        size = size,
        variant = variant,
        interactionSource = interactionSource
    ) {
        // The color is also set directly here, so the text does not rely on LocalContentColor.
        // With softWrap off and one line, text wider than the button ends in an ellipsis instead
        // of growing the height.
        Text(
            text = text,
            color = JalnoriaButtonDefaults.contentColor(variant, enabled),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = JalnoriaButtonDefaults.textStyle(size)
        )
    }
}
