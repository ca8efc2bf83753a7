/*
 * Draws a title bar 56dp tall below the status bar, with an optional back button at the start and
 * the title centered across the full width.
 */
package com.jalnoria.android.base.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * The page title bar: a back button at the start (when [showBackButton]) and the centered title,
 * followed by [count] when one is given.
 */
@Composable
fun TitleBar(
    title: String,
    modifier: Modifier = Modifier,
    count: String = "",
    showBackButton: Boolean = true,
    onBack: () -> Unit = {},
) {
    // statusBarsPadding comes before height, so the 56dp is measured below the inset and the whole
    // bar is the status bar's height plus 56dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp),
    ) {
        if (showBackButton) {
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(
                    painter = painterResource(R.drawable.chative_ic_back),
                    contentDescription = null,
                    tint = JalnoriaTheme.colors.icon,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
        // The 56dp padding on both sides keeps the text clear of the back button's slot, and it
        // keeps the title centered whether or not the button shows.
        Row(modifier = Modifier.align(Alignment.Center).padding(horizontal = 56.dp)) {
            // weight with fill = false lets a long title shrink and ellipsize so the count after
            // it stays visible, while a short title takes only its own width.
            Text(
                text = title,
                style = JalnoriaTheme.typography.h5,
                color = JalnoriaTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            // The count uses the title's style but is never truncated.
            if (count.isNotEmpty()) {
                Text(text = count, style = JalnoriaTheme.typography.h5, color = JalnoriaTheme.colors.textPrimary)
            }
        }
    }
}
