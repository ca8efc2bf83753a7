/*
 * Renders a fixed check drawable, tinted with the theme's icon color and sized by the shared
 * settings checkmark dimension; it takes no parameters, so each caller decides where it shows.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** Checkmark icon marking the selected row in the focus group picker. */
@Composable
internal fun FocusCheckmark() {
    // With a null contentDescription, screen readers announce nothing for this icon.
    Icon(
        painter = painterResource(R.drawable.base_ic_check),
        contentDescription = null,
        tint = JalnoriaTheme.colors.icon,
        modifier = Modifier.size(JalnoriaSettingsDefaults.checkmarkSize)
    )
}
