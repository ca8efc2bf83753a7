/*
 * Builds a single text field with an optional leading icon, a hint, a clear button or an in-field
 * counter, and content drawn below the field. The public composable reads focus from the shared
 * interaction source and passes it to the focus effects. It wraps the hoisted value through
 * rememberInputFieldValue and derives an InputChrome of colours, geometry and trailing-slot
 * choices from the flags. FieldBox lays out the icon, the hint stacked under the editor, and one
 * trailing element. The same FocusRequester and MutableInteractionSource go to the editor, the tap
 * handler and the clear action, so all three act on one focus target.
 */
package com.jalnoria.android.base.ui.compose.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Value is hoisted: the caller owns the text and must update it in onValueChange and empty it in
 * onClear, since clearing here only calls onClear. height defaults to the height of the chosen
 * size parameter. Passing your own focusRequester or interactionSource lets the caller drive or
 * observe focus; the defaults are remembered per call site.
 */
@Composable
fun JalnoriaClearableTextField(
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    style: JalnoriaTextFieldStyle = JalnoriaTextFieldStyle.Form,
    size: JalnoriaTextFieldSize = JalnoriaTextFieldSize.Large,
    clearMode: ClearMode = ClearMode.WhenNotEmpty,
    leadingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    supportingText: String? = null,
    showCounter: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onImeAction: (() -> Unit)? = null,
    contentType: ContentType? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    readOnly: Boolean = false,
    maxLines: Int = 1,
    surface: JalnoriaInputSurface = JalnoriaInputSurface.Page,
    containerColor: Color? = null,
    contentColor: Color = JalnoriaTheme.colors.textPrimary,
    hintColor: Color? = null,
    clearIconTint: Color? = null,
    textStyle: TextStyle = JalnoriaTheme.typography.p3,
    height: Dp? = size.height,
    minHeight: Dp? = null,
    contentPadding: PaddingValues? = null,
    clearIconEndInset: Dp = JalnoriaInputDefaults.clearIconEndInset,
    maxLength: Int? = null,
    autoFocus: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Comes from the same interactionSource handed to BasicTextField, so it reflects focus of the
    // editor itself and feeds both the focus effects and the chrome.
    val isFocused by interactionSource.collectIsFocusedAsState()
    InputFocusEffects(isFocused, onFocusChanged, autoFocus, focusRequester)
    // maxLength and onValueChange are bundled here; FieldEditor later uses its fieldValue and
    // onEdit instead of the raw value and callback.
    val text = rememberInputFieldValue(value, maxLength, onValueChange)
    // Emptiness is taken from the hoisted value, not from the text shown after
    // visualTransformation, so a masked field still counts as non-empty.
    val chrome = inputChrome(
        style, size, surface, clearMode, enabled, readOnly,
        isFocused, value.isNotEmpty(), isError, maxLines, showCounter,
        maxLength, containerColor, hintColor, clearIconTint,
        height, minHeight, contentPadding, clearIconEndInset,
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FieldBox(
            text,
            chrome,
            InputEditorSpec(
                textStyle = textStyle,
                contentColor = contentColor,
                enabled = enabled,
                readOnly = readOnly,
                maxLines = maxLines,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions,
                onImeAction = onImeAction,
                contentType = contentType,
            ),
            hint = hint,
            leadingIcon = leadingIcon,
            requester = focusRequester,
            source = interactionSource,
            onClear = onClear,
        )
        // Gets the hoisted value length, while the in-field counter in FieldBox reads the length
        // of the wrapped text.
        InputBelowBox(chrome.trailing, value.length, supportingText, isError)
    }
}

@Composable
private fun FieldBox(
    value: InputFieldValue,
    chrome: InputChrome,
    spec: InputEditorSpec,
    hint: String?,
    leadingIcon: @Composable (() -> Unit)?,
    requester: FocusRequester,
    source: MutableInteractionSource,
    onClear: () -> Unit,
) {
    val geometry = chrome.layout
    // For multi-line enabled fields, a tap anywhere in the box, padding included, moves focus to
    // the editor; single-line or disabled fields add nothing.
    val boxModifier = chrome.boxModifier.then(
        if (geometry.multiLine && spec.enabled) Modifier.focusOnTap(requester) else Modifier,
    )

    Row(
        modifier = boxModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = geometry.rowAlignment,
    ) {
        // Takes all width left after the trailing slot, so the trailing element keeps its own
        // width and the editor shrinks instead.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(chrome.contentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = geometry.rowAlignment,
        ) {
            leadingIcon?.let {
                // The icon inherits this colour through LocalContentColor, which a material3 Icon
                // uses as its default tint; the gap that follows exists only when an icon is
                // given.
                CompositionLocalProvider(LocalContentColor provides chrome.leadingIconColor) {
                    it()
                }
                Spacer(modifier = Modifier.width(JalnoriaInputDefaults.leadingIconGap))
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = geometry.boxAlignment,
            ) {
                // The hint is composed before the editor, so within the Box the editor is drawn on
                // top of it.
                if (hint != null) {
                    HintText(hint, value.text.isEmpty(), spec.textStyle, chrome.hintColor)
                }
                FieldEditor(value, spec, requester, source)
            }
        }

        val counterInField = chrome.trailing.counterInField
        // An in-field counter wins over the clear slot; the two never appear together.
        if (counterInField != null) {
            InputCounter(
                value.text.length,
                counterInField,
                JalnoriaTheme.typography.p3,
                modifier = Modifier.padding(end = JalnoriaInputDefaults.horizontalPadding),
            )
        } else if (chrome.trailing.reserveSlot) {
            // When reserveSlot is true the slot keeps its width even if showClear is false, so the
            // text does not shift sideways when the clear icon appears or disappears.
            ClearSlotBox(chrome.trailing.showClear, chrome.clearIconTint, chrome.clearIconEndInset) {
                onClear()
                // Focus returns to the editor after clearing; runCatching absorbs the exception
                // requestFocus throws when the requester is not attached to a focus target.
                runCatching { requester.requestFocus() }
            }
        }
    }
}

@Composable
private fun FieldEditor(
    value: InputFieldValue,
    spec: InputEditorSpec,
    requester: FocusRequester,
    source: MutableInteractionSource,
) {
    val cursorColor = JalnoriaTheme.colors.primary
    // singleLine is true only when maxLines is 1. When onImeAction is set, the caller's action
    // runs first and defaultKeyboardAction then still performs the standard behaviour for the
    // configured imeAction, such as moving focus on Next.
    BasicTextField(
        value = value.fieldValue,
        onValueChange = value.onEdit,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(requester)
            .let { geometry ->
                val type = spec.contentType
                // The autofill content type is added to semantics only when one is given;
                // otherwise the modifier passes through unchanged.
                if (type != null) geometry.semantics { contentType = type } else geometry
            },
        enabled = spec.enabled,
        readOnly = spec.readOnly,
        textStyle = spec.textStyle.copy(color = spec.contentColor),
        keyboardOptions = spec.keyboardOptions,
        keyboardActions = spec.onImeAction?.let { action ->
            KeyboardActions { action(); defaultKeyboardAction(spec.keyboardOptions.imeAction) }
        } ?: KeyboardActions.Default,
        singleLine = spec.maxLines == 1,
        maxLines = spec.maxLines,
        visualTransformation = spec.visualTransformation,
        interactionSource = source,
        cursorBrush = SolidColor(cursorColor),
    )
}

private fun Modifier.focusOnTap(focusRequester: FocusRequester): Modifier =
    clickable(interactionSource = null, indication = null) {
        focusRequester.requestFocus()
    }

@Composable
private fun ClearSlotBox(
    showClear: Boolean,
    clearIconTint: Color,
    clearIconEndInset: Dp,
    onClick: () -> Unit,
) {
    // Fixed width and full height, aligned to the end, so the slot occupies the same space whether
    // or not the icon inside it is drawn.
    Box(
        modifier = Modifier
            .width(JalnoriaInputDefaults.clearSlotWidth)
            .fillMaxHeight(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        if (showClear) {
            ClearSlot(
                clearIconTint = clearIconTint,
                clearIconEndInset = clearIconEndInset,
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun HintText(hint: String, visible: Boolean, textStyle: TextStyle, hintColor: Color) {
    // The hint stays composed when hidden, with alpha 0, so its measured size does not change; its
    // semantics are cleared then so screen readers do not announce it over the entered text.
    Text(
        text = hint,
        color = hintColor,
        modifier = Modifier
            .alpha(if (visible) 1f else 0f)
            .then(if (visible) Modifier else Modifier.clearAndSetSemantics {}),
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun ClearSlot(clearIconTint: Color, clearIconEndInset: Dp, onClick: () -> Unit) {
    // The localised label becomes the button's content description; the Icon below has none, so
    // the button is announced once.
    val clearText = stringResource(R.string.base_clear_text)
    // canFocus is false so tapping or traversing to the clear button never pulls focus away from
    // the editor. The ripple is unbounded with radius equal to the icon size, so it appears as a
    // circle around the icon, and the end padding sets how far the icon sits from the field's
    // edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = JalnoriaInputDefaults.clearIconSize),
                role = Role.Button,
                onClick = onClick,
            )
            .focusProperties { canFocus = false }
            .semantics { contentDescription = clearText }
            .padding(end = clearIconEndInset),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Icon(
            painter = painterResource(R.drawable.base_ic_clear_filled),
            contentDescription = null,
            modifier = Modifier.size(JalnoriaInputDefaults.clearIconSize),
            tint = clearIconTint,
        )
    }
}
