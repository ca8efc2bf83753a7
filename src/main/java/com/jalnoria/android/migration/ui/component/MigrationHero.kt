/*
 * Draws a centred header for migration screens: a tinted icon, a title, then up to two narrower
 * secondary lines. MigrationHero lays these out in one full-width column and passes each present
 * line to HeroLine, which applies the shared width cap and secondary style.
 */
package com.jalnoria.android.migration.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * The icon is always drawn as a 48dp square, whatever the drawable's own size.
 */
private val HeroMarkSize = 48.dp
/**
 * Caps the secondary lines so that long text wraps narrower than the full-width title.
 */
private val HeroLineMaxWidth = 304.dp

@Composable
fun MigrationHero(
    title: String,
    description: String?,
    modifier: Modifier = Modifier,
    iconRes: Int = R.drawable.migration_ic_transfer,
    secondaryDescription: String? = null,
) {
    // The 12dp spacing sits only between children that are shown, so a null description leaves no
    // extra gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null contentDescription, accessibility services treat the icon as decorative.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(HeroMarkSize),
            tint = JalnoriaTheme.colors.icon,
        )
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = JalnoriaTheme.typography.h3,
            textAlign = TextAlign.Center,
            color = JalnoriaTheme.colors.textPrimary,
        )
        if (description != null) {
            HeroLine(description)
        }
        // Either line may appear alone, and both go through HeroLine.
        if (secondaryDescription != null) {
            HeroLine(secondaryDescription)
        }
    }
}

@Composable
private fun HeroLine(text: String) {
    Text(
        text = text,
        modifier = Modifier.widthIn(max = HeroLineMaxWidth),
        style = JalnoriaTheme.typography.p3,
        color = JalnoriaTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
    )
}
