/*
 * Keeps an editable text field's text and cursor in step with a string owned by the caller, trims
 * input to a length limit, and works out how the field looks. rememberInputFieldValue holds a
 * TextFieldValue across recompositions and passes each edit through capToMaxLength before
 * reporting the new text upward. inputChrome combines fieldLayout, inputTrailing and
 * inputFieldHeight with the style's decoration into one InputChrome carrying the container
 * modifier, padding, colours and trailing-slot rules. InputFocusEffects reports focus changes and
 * can request focus once, after the first frame.
 */
package com.jalnoria.android.base.ui.compose.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun rememberInputFieldValue(
    value: String,
    maxLength: Int?,
    onValueChange: (String) -> Unit,
): InputFieldValue {
    val fieldValue = remember {
        mutableStateOf(
            TextFieldValue(
                text = value,
                selection = TextRange(value.length),
            ),
        )
    }
    // Holds the text most recently passed to onValueChange, and is read by the sync check below.
    val lastEmittedValue = remember { mutableStateOf<String?>(null) }

    // A caller value replaces the local state, with the cursor placed at the end, only when it
    // differs from the local text and is not the text last emitted. After such a reset the emitted
    // marker is cleared.
    if (fieldValue.value.text != value && value != lastEmittedValue.value) {
        fieldValue.value = TextFieldValue(text = value, selection = TextRange(value.length))
        lastEmittedValue.value = null
    }

    val textFieldValue = fieldValue.value
    // Keyed on value so the comparison below uses the caller's current text. An edit that leaves
    // the text equal to it, such as moving the cursor, updates only the local selection and emits
    // nothing.
    val onFieldValueChange: (TextFieldValue) -> Unit = remember(maxLength, value, onValueChange) {
        { newValue ->
            val capped = newValue.capToMaxLength(maxLength, fieldValue.value)
            fieldValue.value = capped
            if (capped.text != value) {
                lastEmittedValue.value = capped.text
                onValueChange(capped.text)
            }
        }
    }

    // text is the caller's value, while fieldValue carries the local text and selection shown in
    // the field.
    return InputFieldValue(
        text = value,
        fieldValue = textFieldValue,
        onEdit = onFieldValueChange,
    )
}

// Drops the overflowing characters just before the cursor; falls back to the previous value
// when the overflow cannot be removed there.
private fun TextFieldValue.capToMaxLength(
    maxLength: Int?,
    previous: TextFieldValue,
): TextFieldValue {
    if (maxLength == null || text.length <= maxLength) return this

    // With maxLength 5 and "abcdefg" after pasting "fg" at the end, overflow is 2 and the cursor
    // is at 7. Characters 5 until 7 are removed, giving "abcde" with the cursor at 5.
    val overflow = text.length - maxLength
    val selectionEnd = selection.end.coerceIn(0, text.length)
    val start = (selectionEnd - overflow).coerceAtLeast(0)
    // Fewer than overflow characters lie before the cursor, for example cursor 1 with overflow 2,
    // so the whole edit is rejected.
    if (selectionEnd - start != overflow) return previous

    // Avoid splitting a surrogate pair.
    val adjustedStart = if (
        start > 0 &&
        text[start - 1].isHighSurrogate() &&
        text[start].isLowSurrogate()
    ) {
        // Stepping back removes one extra unit, so the result is then one shorter than maxLength.
        start - 1
    } else {
        start
    }

    val replaced = text.removeRange(adjustedStart, selectionEnd)
    return TextFieldValue(
        text = replaced,
        selection = TextRange(adjustedStart.coerceAtMost(replaced.length)),
    )
}

@Composable
internal fun InputFocusEffects(
    isFocused: Boolean,
    onFocusChanged: ((Boolean) -> Unit)?,
    autoFocus: Boolean,
    focusRequester: FocusRequester,
) {
    if (onFocusChanged != null) {
        // Keyed on isFocused, so the callback runs on first composition and again on each change.
        LaunchedEffect(isFocused) { onFocusChanged(isFocused) }
    }
    if (autoFocus) {
        LaunchedEffect(Unit) {
            // Waits one frame so the FocusRequester's target has been composed before focus is
            // requested. Keyed on Unit, this happens once while the effect stays in composition.
            withFrameNanos { }
            focusRequester.requestFocus()
        }
    }
}

/**
 * More than one line aligns content to the top, while a maxLines of 1 or less centres it
 * vertically.
 */
private fun fieldLayout(maxLines: Int): FieldLayout {
    val multiLine = maxLines > 1
    return when {
        multiLine -> FieldLayout(
            multiLine = true,
            rowAlignment = Alignment.Top,
            boxAlignment = Alignment.TopStart,
        )
        else -> FieldLayout(
            multiLine = false,
            rowAlignment = Alignment.CenterVertically,
            boxAlignment = Alignment.CenterStart,
        )
    }
}

@Composable
internal fun inputChrome(
    style: JalnoriaTextFieldStyle,
    size: JalnoriaTextFieldSize,
    surface: JalnoriaInputSurface,
    clearMode: ClearMode,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    focused: Boolean = false,
    hasText: Boolean = false,
    isError: Boolean = false,
    maxLines: Int = 1,
    showCounter: Boolean = false,
    maxLength: Int? = null,
    containerColor: Color? = null,
    hintColor: Color? = null,
    clearIconTint: Color? = null,
    height: Dp? = null,
    minHeight: Dp? = null,
    contentPadding: PaddingValues? = null,
    clearIconEndInset: Dp = JalnoriaInputDefaults.clearIconEndInset,
): InputChrome {
    val layout = fieldLayout(maxLines)
    val trailing = inputTrailing(
        clearMode = clearMode,
        enabled = enabled,
        readOnly = readOnly,
        focused = focused,
        hasText = hasText,
        multiLine = layout.multiLine,
        showCounter = showCounter,
        maxLength = maxLength,
    )
    val decoration = inputDecoration(
        style = style,
        size = size,
        surface = surface,
        containerColor = containerColor,
        enabled = enabled,
        focused = focused,
        hasText = hasText,
        isError = isError,
    )
    // An explicit minHeight wins. Otherwise only multi-line Form fields get the default minimum,
    // and all others get 0.dp.
    val resolvedMinHeight = minHeight ?: when {
        layout.multiLine && style == JalnoriaTextFieldStyle.Form -> JalnoriaInputDefaults.multiLineMinHeight
        else -> 0.dp
    }
    // Clipping comes before background so the fill follows the shape. The border is added only
    // when the decoration supplies a colour.
    val containerModifier = Modifier
        .fillMaxWidth()
        .inputFieldHeight(height, resolvedMinHeight, clearMode)
        .clip(decoration.shape)
        .background(decoration.fill)
        .then(
            decoration.borderColor?.let { color ->
                Modifier.border(JalnoriaInputDefaults.borderWidth, color, decoration.shape)
            } ?: Modifier,
        )
    // Trailing padding is reserved when either the clear slot or an in-field counter occupies the
    // end.
    val resolvedContentPadding = contentPadding ?: libraryContentPadding(
        multiLine = layout.multiLine,
        hasTrailing = trailing.reserveSlot || trailing.counterInField != null,
    )
    return InputChrome(
        boxModifier = containerModifier,
        contentPadding = resolvedContentPadding,
        clearIconEndInset = clearIconEndInset,
        hintColor = hintColor ?: inputHintColor(style, enabled),
        leadingIconColor = inputIconColor(enabled),
        clearIconTint = clearIconTint ?: inputIconColor(enabled),
        layout = layout,
        trailing = trailing,
    )
}

private fun inputTrailing(
    clearMode: ClearMode,
    enabled: Boolean,
    readOnly: Boolean,
    focused: Boolean,
    hasText: Boolean,
    multiLine: Boolean,
    showCounter: Boolean,
    maxLength: Int?,
): InputTrailing {
    // counterMax is null unless showCounter is set and maxLength is non-null. Single-line fields
    // show the counter inside, and multi-line ones show it below.
    val counterMax = maxLength.takeIf { showCounter }
    val counterInField = counterMax.takeIf { !multiLine }
    val counterOutside = counterMax.takeIf { multiLine }
    val clearVisibleByMode = when (clearMode) {
        ClearMode.WhenNotEmpty -> hasText
        ClearMode.WhileEditing -> focused && hasText
        ClearMode.Never -> false
    }
    // An in-field counter takes the trailing spot, so the clear icon is hidden then. It is also
    // hidden when the field is disabled or read-only.
    val canShowTrailingClear =
        counterInField == null && enabled && !readOnly && clearVisibleByMode
    // The slot depends only on mode and focus, not on text, so WhenNotEmpty keeps its padding even
    // while empty and the content does not shift when the icon appears. WhileEditing reserves the
    // slot only while focused.
    val reserveTrailingSlot = counterInField == null && when (clearMode) {
        ClearMode.WhenNotEmpty -> true
        ClearMode.WhileEditing -> focused
        ClearMode.Never -> false
    }
    return InputTrailing(
        showClear = canShowTrailingClear,
        reserveSlot = reserveTrailingSlot,
        counterInField = counterInField,
        counterBelow = counterOutside,
    )
}

private fun Modifier.inputFieldHeight(
    height: Dp?,
    minHeight: Dp,
    clearMode: ClearMode,
) = when {
    // A fixed height overrides the minimum. Fields whose mode can show a clear icon are also sized
    // to their content's minimum intrinsic height.
    height != null -> height(height)
    clearMode == ClearMode.Never -> heightIn(min = minHeight)
    else -> heightIn(min = minHeight).height(IntrinsicSize.Min)
}
