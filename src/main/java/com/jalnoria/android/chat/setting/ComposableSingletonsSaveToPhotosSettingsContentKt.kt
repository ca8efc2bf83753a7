/*
 * Keeps two composable lambdas on a singleton object. One shows a settings caption built from the
 * R.string.me_automatically_save_photos text. The other places the save-to-photos settings content
 * in a fixed 360 by 420 dp column painted with the theme background colour, so it renders at the
 * same frame whatever space its parent offers.
 */
package com.jalnoria.android.chat.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

@Suppress("unused")
object ComposableSingletonsSaveToPhotosSettingsContentKt {
    /**
     * The ColumnScope receiver restricts this caption to use inside a Column's content block.
     */
    internal val captionLambda: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsCaption(stringResource(R.string.me_automatically_save_photos))
    }

    /**
     * The label passed below is a literal rather than a string resource, so it stays the same in
     * every locale.
     */
    internal val columnLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(JalnoriaTheme.colors.bg)
                .size(360.dp, 420.dp)
        ) {
            // Nothing chosen (the default applies), a fixed default caption, and the empty setter
            // discards every pick.
            SaveToPhotosSettingsContent(
                selected = null,
                defaultLabel = "Default (Off)",
                onSelect = {}
            )
        }
    }
}
