/*
 * Builds a search field by delegating everything to JalnoriaClearableTextField, fixing only the
 * Search style, a search leading icon, the clear mode and the keyboard's Search action.
 */
package com.jalnoria.android.base.ui.compose.input

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction

import com.jalnoria.android.base.R

/**
 * The query text is owned by the caller, and each edit comes back through onQueryChange. The
 * default focusRequester is remembered, so it stays the same across recompositions unless the
 * caller passes its own.
 */
@Composable
fun JalnoriaSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
    hint: String = stringResource(R.string.search_default_hint),
    onSearch: (() -> Unit)? = null,
    enabled: Boolean = true,
    size: JalnoriaTextFieldSize = JalnoriaTextFieldSize.Large,
    surface: JalnoriaInputSurface = JalnoriaInputSurface.Page,
    containerColor: Color? = null,
    autoFocus: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // With clear mode fixed to WhenNotEmpty, the clear button follows the query's contents rather
    // than focus. The search icon has no content description. onSearch is passed through unchanged
    // as the IME action handler, even when null.
    JalnoriaClearableTextField(
        value = query,
        onValueChange = onQueryChange,
        onClear = onClear,
        hint = hint,
        style = JalnoriaTextFieldStyle.Search,
        size = size,
        clearMode = ClearMode.WhenNotEmpty,
        modifier = modifier,
        leadingIcon = {
            Icon(
                painter = painterResource(R.drawable.base_ic_search),
                contentDescription = null,
                modifier = Modifier.size(JalnoriaInputDefaults.LeadingIconSize),
            )
        },
        enabled = enabled,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        onImeAction = onSearch,
        surface = surface,
        containerColor = containerColor,
        autoFocus = autoFocus,
        focusRequester = focusRequester,
    )
}
