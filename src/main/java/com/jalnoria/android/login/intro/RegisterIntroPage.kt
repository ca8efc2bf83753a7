/*
 * Renders one registration intro page: a padded outer box holds a rounded, themed card whose
 * column centres an illustration, a bold title, a body text and a full-width next button. The
 * content comes from RegisterIntroPageData. The illustration is invoked as a composable with a
 * 120dp size modifier, and titleRes and bodyRes are resolved as string resources. A button click
 * goes to onNext, and the button's bottom position is passed up through onButtonBottomYInRoot.
 */
package com.jalnoria.android.login.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.login.R

/**
 * The caller's modifier reaches only the outer Box, because the card starts from a fresh Modifier;
 * the default callback drops the position reports.
 */
@Composable
fun RegisterIntroPage(
    data: RegisterIntroPageData,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
    onButtonBottomYInRoot: (Int) -> Unit = {},
) {
    // This padding insets the card 16dp from the side edges and 15dp from the top and bottom.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping before background keeps the colour inside the 24dp rounded corners, and padding
        // after background leaves the 24dp side inset coloured.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(24.dp))
                .background(JalnoriaTheme.colors.background)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The illustration lambda decides how to apply the 120dp sized modifier it is given.
            data.illustration(Modifier.size(120.dp))
            Spacer(Modifier.height(12.dp))

            Text(
                text = stringResource(data.titleRes),
                color = JalnoriaTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = JalnoriaTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            )
            Spacer(Modifier.height(24.dp))

            Text(
                text = stringResource(data.bodyRes),
                color = JalnoriaTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = JalnoriaTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(24.dp))

            // The reported value is top Y plus height in pixels, truncated; for example, a top of
            // 800.6 and a height of 48 gives 848.6, reported as 848.
            JalnoriaButton(
                text = stringResource(R.string.register_intro_next),
                onClick = onNext,
                modifier = Modifier
                    .fillMaxWidth()
                    // Reports the button's bottom edge in root coordinates
                    .onGloballyPositioned { coords ->
                        onButtonBottomYInRoot((coords.positionInRoot().y + coords.size.height).toInt())
                    },
            )
        }
    }
}
