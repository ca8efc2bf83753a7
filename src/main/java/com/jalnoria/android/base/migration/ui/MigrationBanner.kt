/*
 * Draws a full-width rounded row with an 18dp icon pinned to the top, an 8dp gap, and text that
 * wraps. The tone picks the text color. The icon uses that same color only for WARNING and the
 * theme's icon color for INFO. The background color and the large-radius shape come from
 * JalnoriaTheme.
 */
package com.jalnoria.android.base.migration.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Inline banner: an icon anchored to the top of the row next to wrapping text.
 */
@Composable
fun MigrationBanner(
    text: String,
    modifier: Modifier = Modifier,
    tone: MigrationBannerTone = MigrationBannerTone.WARNING,
    @DrawableRes iconRes: Int = R.drawable.migration_ic_alert_triangle,
) {
    // Text color routes on [tone]; the icon shares it only for WARNING.
    val textColor = when (tone) {
        // The when covers every enum constant with no else branch, so adding a tone will not
        // compile until it gets a branch here.
        MigrationBannerTone.INFO -> JalnoriaTheme.colors.textSecondary
        MigrationBannerTone.WARNING -> JalnoriaTheme.colors.textCaution
    }
    val bg = JalnoriaTheme.colors.background

    // The caller's modifier comes first. The background is applied before padding, so the fill
    // also covers the 16dp inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bg, JalnoriaTheme.radius.largeShape)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The 1dp top offset lines the icon up with the first line of text under Top alignment. A
        // null contentDescription leaves only the text for accessibility services.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 1.dp)
                .size(18.dp),
            tint  = if (tone == MigrationBannerTone.WARNING) textColor else JalnoriaTheme.colors.icon,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The Text is measured after the icon and spacer, so it wraps within whatever width
        // remains.
        Text(
            text = text,
            color = textColor,
            style = JalnoriaTheme.typography.p3,
        )
    }
}
