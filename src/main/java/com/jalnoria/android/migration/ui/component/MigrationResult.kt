/*
 * Composables that lay out a migration result screen. MigrationResultPage fills a MigrationPage
 * with a centred block: a tone icon from MigrationStateMark, a title, then whatever the caller
 * puts in the content slot. It adds a button footer only when an action is given.
 * MigrationResultBody and MigrationReasonCard are smaller text pieces that can go in that slot. No
 * state is shared between them; each draws only from its own arguments and the theme.
 */
package com.jalnoria.android.migration.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jalnoria.android.R
import com.jalnoria.android.base.migration.ui.MigrationCard
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Edge length of the square tone icon.
 */
private val StateMarkSize = 48.dp
/**
 * Caps body text at 300dp, so long messages wrap into a narrow centred column instead of spanning
 * a wide screen.
 */
private val ResultBodyMaxWidth = 300.dp

@Composable
fun MigrationResultPage(
    tone: MigrationResultTone,
    title: String,
    primary: MigrationAction? = null,
    secondary: MigrationAction? = null,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // When both actions are null the footer is null rather than an empty button stack, so no
    // footer is requested.
    MigrationPage(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        footer = if (primary != null || secondary != null) {
            { MigrationButtonStack(primary = primary, secondary = secondary) }
        } else {
            null
        },
    ) {
        // This spacer and the one after the block both take weight 1f, so leftover height splits
        // evenly and the block stays vertically centred.
        Spacer(Modifier.weight(1f))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            MigrationStateMark(tone)
            Spacer(Modifier.height(16.dp))
            Text(
                text = title,
                color = JalnoriaTheme.colors.textPrimary,
                style = JalnoriaTheme.typography.h4,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(16.dp))
            content()
        }
        Spacer(Modifier.weight(1f))
    }
}

@Composable
fun MigrationStateMark(tone: MigrationResultTone, modifier: Modifier = Modifier) {
    // The when is used as a value over the enum, so it must cover every tone, and a new tone will
    // not compile until it gets a branch here.
    val (iconRes, tint) = when (tone) {
        MigrationResultTone.INFO -> R.drawable.migration_ic_transfer to JalnoriaTheme.colors.icon
        MigrationResultTone.SUCCESS -> R.drawable.migration_ic_circle_check to JalnoriaTheme.colors.textSuccess
        MigrationResultTone.ERROR -> R.drawable.migration_ic_alert_circle to JalnoriaTheme.colors.textError
        // The WARNING icon comes from the base module's R, while the other three come from the
        // app's R.
        MigrationResultTone.WARNING -> com.jalnoria.android.base.R.drawable.migration_ic_alert_triangle to JalnoriaTheme.colors.textCaution
    }
    // A null contentDescription leaves the icon to accessibility services as decoration; the title
    // beside it carries the meaning.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        tint = tint,
        modifier = modifier.size(StateMarkSize),
    )
}

@Composable
fun MigrationResultBody(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        color = JalnoriaTheme.colors.textSecondary,
        style = JalnoriaTheme.typography.p3,
        textAlign = TextAlign.Center,
        modifier = modifier.widthIn(max = ResultBodyMaxWidth),
    )
}

@Composable
fun MigrationReasonCard(label: String, reason: String, modifier: Modifier = Modifier) {
    MigrationCard(modifier, true) {
        // The small tertiary label sits above the reason in primary text, with an 8dp gap between
        // them.
        Text(
            text = label,
            color = JalnoriaTheme.colors.textTertiary,
            style = JalnoriaTheme.typography.p4,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = reason,
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.p3,
        )
    }
}
