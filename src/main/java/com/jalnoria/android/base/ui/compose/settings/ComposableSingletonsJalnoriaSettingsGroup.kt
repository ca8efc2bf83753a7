/*
 * Holds fixed composable lambdas that build a sample settings page from two JalnoriaSettingsGroup
 * calls. Two row lambdas and one caption lambda fill the groups' content and footer slots, and the
 * page lambda stacks both groups in a themed Column with spacers between them. Each val is created
 * once with the object and reused, so the sample keeps no state.
 */
package com.jalnoria.android.base.ui.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jalnoria.android.base.ui.theme.JalnoriaTheme

// Shared sample content for JalnoriaSettingsGroup.
object `ComposableSingletons$JalnoriaSettingsGroupKt` {
    /**
     * Two read-only rows, each a label plus a value with no onClick, used as the content of the
     * first group, which has no title.
     */
    internal val `lambda$307752305`: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsRow(label = "Version", value = "2.4.2")
        JalnoriaSettingsRow(label = "Build time", value = "12:00 PM")
    }

    /**
     * Caption for the second group's footer slot. It takes a ColumnScope receiver, like the
     * content lambdas.
     */
    internal val `lambda$_288648665`: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsCaption(text = "Explains what the group above does.")
    }

    /**
     * Clickable rows for the titled group, one enabled and one with enabled = false, so both
     * states show side by side. Both onClick handlers do nothing.
     */
    internal val `lambda$_119397080`: @Composable ColumnScope.() -> Unit = {
        JalnoriaSettingsRow(label = "Check for updates", onClick = {})
        JalnoriaSettingsRow(label = "Disabled row", onClick = {}, enabled = false)
    }

    /**
     * The background is applied before the padding, so the bg color also fills the horizontal
     * pageInset strips on each side.
     */
    internal val `lambda$371219725`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(JalnoriaTheme.colors.bg)
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the first group gets firstGroupSpacing above it. Every later gap uses
            // groupSpacing.
            Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            JalnoriaSettingsGroup(
                content = `lambda$307752305`,
            )
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
            // This group adds the title and footer slots that the first group leaves out.
            JalnoriaSettingsGroup(
                title = "Select server",
                footer = `lambda$_288648665`,
                content = `lambda$_119397080`,
            )
            // The trailing spacer keeps a groupSpacing gap below the last group as well.
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}
