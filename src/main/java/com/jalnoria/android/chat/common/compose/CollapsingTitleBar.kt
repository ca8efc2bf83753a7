/*
 * Draws a fixed-height top bar with a back icon on the left, a title in the middle and an optional
 * action on the right. The single `collapsed` flag drives two things together: the background
 * brush, and whether the title is shown with a short fade-and-slide animation. The caller owns all
 * click handling through `onBack` and the action's own `onClick`.
 */
package com.jalnoria.android.chat.common.compose

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** 标题动画时长（ms）。 */
private const val ANIM_MS = 160

/** 标题栏高度。 */
private val BAR_HEIGHT = 52.dp

/** 标题栏内图标四周的留白。 */
private val ICON_PADDING = 12.dp

/** action 区域最小宽度。 */
private val ACTION_MIN_WIDTH = 48.dp

/** 文本按钮上下 padding。 */
private val ACTION_TEXT_VERTICAL_PADDING = 8.dp

/** 标题滑动偏移（向上滑入）。 */
private val TITLE_SLIDE = 8.dp

/**
 * 标题栏：标题字号固定 h5；collapsed 控制 bar 背景（渐隐或纯色）以及标题的淡入/滑入。
 */
@Composable
fun CollapsingTitleBar(
    title: String,
    collapsed: Boolean,
    onBack: () -> Unit,
    action: TitleBarAction?,
    modifier: Modifier = Modifier,
) {
    // collapsed=true 时 bg 纵向渐隐到透明；false 时用纯色 bg。
    val bg = JalnoriaTheme.colors.bg
    // The gradient runs from opaque at the top to fully transparent at the bottom, so whatever
    // lies beneath the bar shows through its lower part.
    val barBrush = if (collapsed) {
        Brush.verticalGradient(listOf(bg, bg.copy(alpha = 0f)))
    } else {
        // Two identical stops give a solid fill while keeping `barBrush` a `Brush`, so one
        // `background(Brush)` call covers both states.
        Brush.verticalGradient(listOf(bg, bg))
    }
    // Slide offsets are given in pixels, so the dp value is converted once with the current
    // density. For example, 8.dp at density 2.0 becomes 16 px: entering starts 16 px lower and
    // moves up, and exiting moves 16 px down.
    val titleSlidePx = with(LocalDensity.current) { TITLE_SLIDE.roundToPx() }

    // Modifier order matters here: size is fixed before the background is drawn, so the brush
    // fills exactly BAR_HEIGHT.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(BAR_HEIGHT)
            .background(barBrush),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back (left)
        Icon(
            painter = painterResource(R.drawable.chative_ic_back),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onBack)
                .padding(ICON_PADDING)
                .size(JalnoriaTheme.spacing.iconMedium),
            tint = JalnoriaTheme.colors.icon,
        )

        // 中间：标题随 collapsed 淡入并滑入。
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // After the exit animation ends, the title leaves composition. The surrounding Box
            // keeps `weight(1f)`, so the action stays pinned to the right edge even with no title.
            androidx.compose.animation.AnimatedVisibility(
                visible = collapsed,
                enter = fadeIn(tween(ANIM_MS)) + slideInVertically(tween(ANIM_MS)) { titleSlidePx },
                exit = fadeOut(tween(ANIM_MS)) + slideOutVertically(tween(ANIM_MS)) { titleSlidePx },
            ) {
                // One line with an ellipsis keeps a long title inside the bar height and the
                // weighted width.
                Text(
                    text = title,
                    style = JalnoriaTheme.typography.h5,
                    color = JalnoriaTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Action (right)
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(min = ACTION_MIN_WIDTH),
            contentAlignment = Alignment.Center,
        ) {
            // The action Box exists even when there is no action, so the right side always takes
            // at least ACTION_MIN_WIDTH.
            when (action) {
                is TitleBarAction.Text -> {
                    // `clickable` comes before `padding`, so the touch area includes the padding
                    // and is larger than the label.
                    Text(
                        text = action.label,
                        modifier = Modifier
                            .clickable(onClick = action.onClick)
                            .padding(horizontal = ICON_PADDING, vertical = ACTION_TEXT_VERTICAL_PADDING),
                        style = JalnoriaTheme.typography.p2,
                        color = JalnoriaTheme.colors.icon,
                    )
                }
                is TitleBarAction.Icon    -> {
                    // As with the back icon, the padding sits inside the clickable region, which
                    // enlarges the tap target around the icon.
                    Icon(
                        painter = painterResource(action.iconRes),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable(onClick = { action.onClick() })
                            .padding(ICON_PADDING)
                            .size(JalnoriaTheme.spacing.iconMedium),
                        tint = JalnoriaTheme.colors.icon,
                    )
                }
                // Nothing is drawn here, but the Box's minimum width is still reserved.
                null                      -> { /* no action */ }
            }
        }
    }
}
