/*
 * Builds the body of a bottom sheet about end-to-end encryption. It shows a lock icon, a title and
 * body text, and a tinted card. The card lists three protected kinds of content, with a caveat set
 * off by a divider. Two actions follow: "got it" only calls onDismissRequest, while the learn-more
 * link dismisses and then opens learnMoreUrl in an external browser. The whole column is
 * height-capped and scrolls, and the two private helpers below are used only by this layout.
 */
package com.jalnoria.android.base.ui.compose.e2ee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.compose.JalnoriaBottomSheetDefaults
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.openExternalBrowser

@Composable
fun E2eeInfoSheetContent(
    learnMoreUrl: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The lambda is remembered with the URL, the dismiss callback and the context as keys.
    // TextButton therefore gets the same instance across recompositions, and a new one whenever
    // any key changes, so it never holds an outdated URL or context.
    val onLearnMore = remember(learnMoreUrl, onDismissRequest, context) {
        {
            // Dismissal is requested before the browser is launched, so the sheet is asked to
            // close as part of the same click.
            onDismissRequest()
            openExternalBrowser(context, learnMoreUrl)
        }
    }
    // heightIn comes before verticalScroll, so the scroll viewport is what gets capped. For
    // example, an 800dp-tall screen gives a 624dp maximum, and taller content scrolls. The
    // paddings come after verticalScroll, so they scroll with the content. The top padding
    // subtracts the drag handle's bottom padding, so the handle's gap plus this one add up to
    // insetXXLarge.
    Column(
        modifier = modifier
            .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.78f).dp)
            .verticalScroll(rememberScrollState())
            .padding(
                top = JalnoriaTheme.spacing.insetXXLarge - JalnoriaBottomSheetDefaults.dragHandleBottomPadding,
                bottom = 16.dp
            )
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp)
    ) {
        // The header and the card are 20dp apart inside this group, while the outer 28dp spacing
        // separates the group from the action buttons.
        Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The icon is decorative, since the title beside it carries the meaning. A null
                // description makes accessibility services skip it.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.base_tabler_lock),
                    contentDescription = null,
                    tint = JalnoriaTheme.colors.primary,
                    modifier = Modifier.size(32.dp)
                )
                Text(
                    text = stringResource(R.string.e2ee_sheet_title),
                    style = JalnoriaTheme.typography.h5,
                    color = JalnoriaTheme.colors.textPrimary,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.e2ee_sheet_body),
                    style = JalnoriaTheme.typography.p3,
                    color = JalnoriaTheme.colors.textSecondary,
                    textAlign = TextAlign.Center
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = JalnoriaTheme.colors.backgroundTertiary,
                        shape = JalnoriaTheme.radius.largeShape
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ProtectedItemRow(icon = R.drawable.base_tabler_message_circle, label = stringResource(R.string.e2ee_sheet_item_message))
                ProtectedItemRow(icon = R.drawable.base_tabler_phone, label = stringResource(R.string.e2ee_sheet_item_call))
                ProtectedItemRow(icon = R.drawable.base_tabler_paperclip, label = stringResource(R.string.e2ee_sheet_item_file))
                // drawTopBorder is applied before the top padding, so the line sits at the outer
                // top edge of the text's bounds. This leaves a 16dp gap between the divider and
                // the caveat text, on top of the column's 16dp spacing above it.
                Text(
                    text = stringResource(R.string.e2ee_sheet_caveat),
                    modifier = Modifier
                        .fillMaxWidth()
                        .drawTopBorder(JalnoriaTheme.colors.line)
                        .padding(top = 16.dp),
                    style = JalnoriaTheme.typography.p4,
                    color = JalnoriaTheme.colors.textSecondary
                )
            }
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Uses the caller's callback directly, so this button only dismisses and opens
            // nothing.
            JalnoriaButton(
                text = stringResource(R.string.e2ee_sheet_got_it),
                onClick = onDismissRequest,
                modifier = Modifier.fillMaxWidth()
            )
            // The tighter content padding keeps the link close to the button above it.
            TextButton(
                onClick = onLearnMore,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp)
            ) {
                Text(
                    text = stringResource(R.string.e2ee_learn_more),
                    style = JalnoriaTheme.typography.h4,
                    color = JalnoriaTheme.colors.textInfo
                )
            }
        }
    }
}

/**
 * Renders one row: a 20dp tinted icon and its label, 10dp apart and vertically centered. The icon
 * id is loaded with vectorResource, so it must refer to a vector drawable.
 */
@Composable
private fun ProtectedItemRow(
    icon: Int,
    label: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            tint = JalnoriaTheme.colors.icon,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = label,
            style = JalnoriaTheme.typography.p3,
            color = JalnoriaTheme.colors.textPrimary
        )
    }
}

// Draws a 1dp line along the top edge, behind the content.
private fun Modifier.drawTopBorder(color: Color): Modifier {
    // The stroke width is converted from dp at draw time, so at density 3 it is 3px. The line runs
    // from x=0 to the full width at y=0, and the stroke is centered on that top edge.
    return drawBehind {
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            strokeWidth = 1.dp.toPx()
        )
    }
}
