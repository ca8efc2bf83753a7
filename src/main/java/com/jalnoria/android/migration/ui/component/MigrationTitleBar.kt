/*
 * Lays out a fixed 52 dp single-row title bar with an optional back or close button, a one-line
 * title and an optional trailing slot. The nav icon kind decides whether a tappable button or a
 * plain 16 dp inset starts the row, and onNav can fire only from that button. The title takes all
 * spare width. When there is no title but there is a trailing slot, a weighted spacer pushes the
 * slot to the end instead.
 */
package com.jalnoria.android.migration.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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

private val TitleBarHeight = 52.dp

@Composable
fun MigrationTitleBar(
    title: String?,
    navIcon: MigrationNavIcon,
    onNav: () -> Unit,
    modifier: Modifier = Modifier,
    topEnd: @Composable (() -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(TitleBarHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when (navIcon) {
            // NONE draws no button, only a 16 dp inset, so onNav is never reachable.
            MigrationNavIcon.NONE -> Spacer(Modifier.width(16.dp))
            MigrationNavIcon.BACK, MigrationNavIcon.CLOSE -> {
                IconButton(onClick = onNav) {
                    Icon(
                        painter = painterResource(
                            when (navIcon) {
                                // In this branch navIcon is BACK or CLOSE, so else picks the close
                                // icon; the two drawables come from different R classes.
                                MigrationNavIcon.BACK -> R.drawable.chative_ic_back
                                else -> com.jalnoria.android.R.drawable.migration_ic_close
                            },
                        ),
                        contentDescription = null,
                        tint = JalnoriaTheme.colors.icon,
                    )
                }
            }
        }
        // A present title gets weight 1f and ellipsizes on overflow, which also pushes topEnd to
        // the end of the row.
        title?.let {
            Text(
                text = it,
                modifier = Modifier.weight(1f),
                style = JalnoriaTheme.typography.h4,
                color = JalnoriaTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        if (topEnd != null) {
            // Without a title nothing else in the row has weight, so this spacer is what keeps
            // topEnd right-aligned.
            if (title == null) Spacer(Modifier.weight(1f))
            topEnd()
        }
    }
}
