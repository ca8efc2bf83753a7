/*
 * Builds the row and text pieces that migration screens stack inside cards. MigrationRow sets the
 * shared width, minimum height, padding, spacing and optional click, and the option, identity,
 * value and switch rows each fill it with their own content. MigrationIconTile serves as the
 * leading plate in option rows, and MigrationCardDivider separates rows. None of these composables
 * keep state: values come in as parameters, and changes go out through callbacks.
 */
package com.jalnoria.android.migration.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.compose.JalnoriaSwitch
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

// Shared row/card components for the migration screens. They read colours and
// typography from JalnoriaTheme instead of hard-coded palettes.

private val RowHeight = 56.dp
/**
 * Option rows, identity rows and switch rows with a subtitle use this height. Value rows and
 * switch rows without a subtitle keep the 56dp minimum.
 */
private val TallRowHeight = 72.dp

/** Hairline divider between rows inside a card. */
@Composable
fun MigrationCardDivider() {
    HorizontalDivider(color = JalnoriaTheme.colors.divider)
}

/** A standard row: full width, vertically centred content spaced 12dp apart,
 *  clickable only when [onClick] is given. */
@Composable
fun MigrationRow(
    modifier: Modifier = Modifier,
    tall: Boolean = false,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // clickable is applied before heightIn and padding, so the tap area covers the whole row,
    // padding included. The minimum height counts that padding, so a tall row leaves at least 40dp
    // for content. Longer content can still grow the row past its minimum.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .heightIn(min = if (tall) TallRowHeight else RowHeight)
            .padding(horizontal = 16.dp, vertical = if (tall) 16.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/** 40dp rounded square icon plate on the tertiary background. */
@Composable
fun MigrationIconTile(@DrawableRes iconRes: Int, modifier: Modifier = Modifier) {
    // The caller's modifier is applied before the fixed 40dp size, so it adds to the tile but does
    // not set its size.
    Box(
        modifier = modifier
            .size(40.dp)
            .background(JalnoriaTheme.colors.backgroundTertiary, JalnoriaTheme.radius.largeShape),
        contentAlignment = Alignment.Center,
    ) {
        // A null description marks the icon as decorative for accessibility. The row's text
        // carries the meaning.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = JalnoriaTheme.colors.icon,
        )
    }
}

/** Tappable picker row: icon tile + title, trailing chevron-right. */
@Composable
fun MigrationOptionRow(title: String, @DrawableRes iconRes: Int, onClick: () -> Unit) {
    MigrationRow(tall = true, onClick = onClick) {
        MigrationIconTile(iconRes = iconRes)
        // weight(1f) gives the title the width left over, so the chevron stays at the end. A long
        // title wraps instead of pushing the chevron out.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.p2,
        )
        // The chevron has no click handler of its own. Taps anywhere on the row reach onClick
        // through MigrationRow.
        Icon(
            painter = painterResource(R.drawable.migration_ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = JalnoriaTheme.colors.textTertiary,
        )
    }
}

/** Identity row: caller-supplied leading content + title, with an optional subtitle below. */
@Composable
fun MigrationIdentityRow(
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
    leading: @Composable () -> Unit,
) {
    // No onClick is passed, so this row is never clickable.
    MigrationRow(tall = true, modifier = modifier) {
        // leading is a plain composable, not a RowScope lambda, so it cannot take a weight. It
        // keeps its own width, with 12dp before the text column.
        leading()
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(title, color = JalnoriaTheme.colors.textPrimary, style = JalnoriaTheme.typography.p2)
            // A null subtitle leaves out the second line entirely. The 72dp minimum height still
            // applies.
            if (subtitle != null) {
                Text(subtitle, color = JalnoriaTheme.colors.textSecondary, style = JalnoriaTheme.typography.p3)
            }
        }
    }
}

/** Label-left / value-right info row. */
@Composable
fun MigrationValueRow(label: String, value: String, modifier: Modifier = Modifier) {
    // Uses the 56dp non-tall height and is not clickable.
    MigrationRow(modifier = modifier) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.p2,
        )
        // The value has no weight, so the Row measures it first at full width. The weighted label
        // gets what remains and is the one that wraps.
        Text(text = value, color = JalnoriaTheme.colors.textPrimary, style = JalnoriaTheme.typography.p3)
    }
}

/** Switch row: title (+ optional subtitle) with the app's JalnoriaSwitch. */
@Composable
fun MigrationSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
) {
    // With no subtitle the row is 56dp with no vertical padding. With a subtitle it is 72dp with
    // 16dp top and bottom.
    MigrationRow(tall = subtitle != null, modifier = modifier) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(title, color = JalnoriaTheme.colors.textPrimary, style = JalnoriaTheme.typography.p2)
            if (subtitle != null) {
                Text(subtitle, color = JalnoriaTheme.colors.textSecondary, style = JalnoriaTheme.typography.p3)
            }
        }
        // The row itself has no onClick, so the value changes only through the switch. enabled is
        // passed through unchanged.
        JalnoriaSwitch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/** Caption / explainer text with 16dp horizontal padding. */
@Composable
fun MigrationCaption(text: String, modifier: Modifier = Modifier) {
    // The caption sits outside MigrationRow, so it has no minimum height. Padding after
    // fillMaxWidth insets the text 16dp, the same as the rows.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = JalnoriaTheme.colors.textSecondary,
        style = JalnoriaTheme.typography.p3,
    )
}

/** Plain full-width body text. */
@Composable
fun MigrationBodyText(text: String, modifier: Modifier = Modifier) {
    // Same colour and style as MigrationCaption but with no horizontal padding, so the inset comes
    // from the caller's modifier or container.
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = JalnoriaTheme.colors.textSecondary,
        style = JalnoriaTheme.typography.p3,
    )
}
