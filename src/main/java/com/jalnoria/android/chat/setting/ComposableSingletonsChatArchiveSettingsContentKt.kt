/*
 * Holds two composable lambdas as fixed values on a singleton object. One draws a settings caption
 * from the disappearing_messages_tips string. The other lays out the chat-archive settings content
 * in a 360 by 420 dp column on the theme background, fed with hard-coded options and a fixed
 * choice.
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
object ComposableSingletonsChatArchiveSettingsContentKt {
    /**
     * Being a ColumnScope extension, it can only be invoked inside a Column's content block.
     */
    internal val captionLambda: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsCaption(stringResource(R.string.disappearing_messages_tips))
    }

    internal val columnLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(JalnoriaTheme.colors.bg)
                .size(360.dp, 420.dp)
        ) {
            // The second argument, 86400, is passed by position and is one of the three listed
            // options; the empty onSelect means a tap never changes it.
            ChatArchiveSettingsContent(
                options = listOf(0L, 86400L, 604800L),
                86400L,
                onSelect = {}
            )
        }
    }
}
