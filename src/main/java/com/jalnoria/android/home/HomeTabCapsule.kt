/*
 * Draws the home screen's floating bottom bar: a rounded capsule holding three tab slots, with a
 * separate circular search button beside it, sized so the pair fits within a capped width.
 * HomeTabCapsule measures the available width and passes a computed width to Capsule. Capsule
 * builds the three TabSlot entries from HomeTabCapsuleState (selected index, chats badge, own
 * identity) and routes every click back through onTabClick; the first slot also detects double
 * taps. Capsule and SearchCircle share floatingSurface for shadow, translucent fill, border and
 * clip, and the test tags at the end name each part for UI tests.
 */
package com.jalnoria.android.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.avatar.AvatarLetterSize
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.compose.ContactAvatar
import com.jalnoria.android.R as AppR
import com.jalnoria.android.base.R as BaseR

/** Bottom navigation: tab capsule (tabs 0..2) with a separate search circle beside it. */
@Composable
fun HomeTabCapsule(
    state: HomeTabCapsuleState,
    onTabClick: (Int) -> Unit,
    onChatsDoubleTap: () -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The padding is applied before BoxWithConstraints measures, so maxWidth is the space inside
    // the 16dp start, end and top padding.
    BoxWithConstraints(
        modifier = modifier.padding(start = OUTER_PADDING, end = OUTER_PADDING, top = OUTER_PADDING),
    ) {
        // Capsule and search circle share a group capped at GROUP_MAX_WIDTH; the
        // capsule takes what the circle and gap leave, but never less than its minimum.
        val groupWidth = minOf(GROUP_MAX_WIDTH, maxWidth)
        // Example: maxWidth 400dp gives groupWidth 348dp and a capsule of 348 - 62 - 12 = 274dp.
        // With maxWidth 200dp the result is 126dp, which is raised to CAPSULE_MIN_WIDTH (152dp),
        // so the row becomes 152 + 12 + 62 = 226dp, wider than maxWidth.
        val capsuleWidth = (groupWidth - SEARCH_SIZE - GROUP_GAP).coerceAtLeast(CAPSULE_MIN_WIDTH)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Capsule(
                state = state,
                onTabClick = onTabClick,
                onChatsDoubleTap = onChatsDoubleTap,
                modifier = Modifier.width(capsuleWidth),
            )
            Spacer(Modifier.width(GROUP_GAP))
            SearchCircle(onSearch = onSearch)
        }
    }
}

@Composable
private fun Capsule(
    state: HomeTabCapsuleState,
    onTabClick: (Int) -> Unit,
    onChatsDoubleTap: () -> Unit,
    modifier: Modifier,
) {
    // Colors are read once here so that each slot's content lambda can capture them.
    val colors = JalnoriaTheme.colors

    // Double-tap Chats: every tap selects the tab; a second tap inside the
    // window also fires onChatsDoubleTap and resets the timer.
    // Holds the time of the last Chats tap.
    val lastChatsTap = remember { LongArray(1) }
    // Padding comes after floatingSurface, so the slots sit 4dp inside the shaded surface. Each
    // slot is therefore 62 - 8 = 54dp tall.
    Row(
        modifier = modifier
            .testTag(TAG_CAPSULE)
            .height(CAPSULE_HEIGHT)
            .floatingSurface()
            .padding(SLOT_PADDING),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // onTabClick(0) runs before the timing check, so a double tap still selects the tab first.
        // Example: taps at 1000ms and 1200ms differ by 200ms (< 300), so the second tap fires
        // onChatsDoubleTap. The stamp starts at 0 and wall-clock time is far larger, so the very
        // first tap never counts as a double tap.
        TabSlot(
            tab = 0,
            selected = state.selected == 0,
            label = stringResource(R.string.chat_chats),
            onClick = {
                val now = System.currentTimeMillis()
                onTabClick(0)
                if (now - lastChatsTap[0] < DOUBLE_TAP_WINDOW_MS) {
                    // Clearing the stamp means a third quick tap starts a new window instead of
                    // firing again. A triple tap therefore yields one double-tap callback.
                    lastChatsTap[0] = 0L
                    onChatsDoubleTap()
                } else {
                    lastChatsTap[0] = now
                }
            },
            content = { selected ->
                BadgedIcon(
                    painterRes = if (selected) AppR.drawable.ic_home_tab_chat_filled else AppR.drawable.ic_index_activity_chat_default,
                    tint = if (selected) colors.textPrimary else colors.icon,
                    badge = state.chatsBadge,
                )
            },
        )
        // Contacts carries no badge; only its icon art and tint switch with selection.
        TabSlot(
            tab = 1,
            selected = state.selected == 1,
            label = stringResource(R.string.chat_contacts),
            onClick = { onTabClick(1) },
            content = { selected ->
                Icon(
                    painter = painterResource(if (selected) AppR.drawable.ic_home_tab_contact_filled else AppR.drawable.ic_index_activity_contact_default),
                    contentDescription = null,
                    modifier = Modifier.size(ICON_SIZE),
                    tint = if (selected) colors.textPrimary else colors.icon,
                )
            },
        )
        TabSlot(
            tab = 2,
            selected = state.selected == 2,
            label = stringResource(R.string.chat_me),
            onClick = { onTabClick(2) },
            content = { selected ->
                // Contact avatar when any identity field is present; generic
                // icon otherwise.
                val identity = state.me?.takeIf {
                    // The identity counts only if at least one of avatar, name or remark has
                    // non-blank text. A present `me` with all three null or blank falls back to
                    // the generic icon, as does a null `me`.
                    !it.avatar.isNullOrBlank() || !it.name.isNullOrBlank() || !it.remark.isNullOrBlank()
                }
                if (identity != null) {
                    // The avatar does not change with selection; only the fallback icon swaps
                    // between filled and default art. The letter size is derived from the same
                    // 24dp diameter used for ICON_SIZE.
                    ContactAvatar(
                        contact = identity,
                        size = ICON_SIZE,
                        modifier = Modifier.testTag(TAG_ME_AVATAR),
                        fontSize = AvatarLetterSize.forDiameterDp(ICON_SIZE_DP).toInt(),
                    )
                } else {
                    // This branch is reached both when state.me is null and when it has no usable
                    // identity fields.
                    Icon(
                        painter = painterResource(if (selected) AppR.drawable.ic_home_tab_me_filled else AppR.drawable.ic_index_activity_me_default),
                        contentDescription = null,
                        modifier = Modifier
                            .size(ICON_SIZE)
                            .testTag(TAG_ME_ICON),
                        tint = if (selected) colors.textPrimary else colors.icon,
                    )
                }
            },
        )
    }
}

@Composable
private fun SearchCircle(onSearch: () -> Unit) {
    // The icon below has no content description, so this hint string is the button's only
    // accessibility label.
    val label = stringResource(BaseR.string.search_default_hint)
    // clickable follows the CircleShape clip from floatingSurface, so the press ripple stays
    // inside the circle.
    Box(
        modifier = Modifier
            .size(SEARCH_SIZE)
            .floatingSurface()
            .clickable(role = Role.Button, onClick = onSearch)
            .semantics { contentDescription = label }
            .testTag(TAG_SEARCH),
        contentAlignment = Alignment.Center,
    ) {
        // The search icon keeps the plain icon tint; it has no selected state.
        Icon(
            painter = painterResource(AppR.drawable.ic_home_tab_search),
            contentDescription = null,
            modifier = Modifier.size(ICON_SIZE),
            tint = JalnoriaTheme.colors.icon,
        )
    }
}

/**
 * Order matters here. The shadow is drawn behind first, then the translucent fill and 0.5dp
 * border. The clip is last, so it bounds later modifiers and content (ripples, slot pills) but not
 * the shadow spilling outside.
 */
@Composable
private fun Modifier.floatingSurface(): Modifier {
    val colors = JalnoriaTheme.colors
    // A background luminance below 0.5 counts as dark and gets shadow alpha 0.5; any other
    // background gets 0.1.
    val isDark = colors.background.luminance() < DARK_LUMINANCE
    // Shadow strength depends on whether the theme background is dark.
    val shadowAlpha = if (isDark) SHADOW_ALPHA_DARK else SHADOW_ALPHA_LIGHT
    return this
        .outerShadow(alpha = shadowAlpha)
        .background(color = colors.background.copy(alpha = CAPSULE_SURFACE_ALPHA), shape = CircleShape)
        .border(width = 0.5.dp, color = colors.line, shape = CircleShape)
        .clip(CircleShape)
}

// Soft outer shadow for the floating surface, drawn with the platform
// shadow layer of a native paint.
private fun Modifier.outerShadow(alpha: Float): Modifier =
    drawBehind {
        // A corner radius of half the height fully rounds the ends. On the 62dp square search
        // surface this makes a circle, matching the CircleShape used for fill and clip.
        val radius = size.height / 2f
        val shadowPath = Path().apply {
            addRoundRect(RoundRect(0f, 0f, size.width, size.height, CornerRadius(radius)))
        }
        val argb = Color.Black.copy(alpha = alpha).toArgb()
        val blur = SHADOW_BLUR.toPx()
        val offsetY = SHADOW_OFFSET_Y.toPx()
        val savedSize = drawContext.size
        // The canvas is saved before the difference clip is added so that restore removes that
        // clip. The finally block restores even if drawing throws.
        drawContext.canvas.save()
        try {
            // Knock out the shape itself so only the outer spill remains.
            drawContext.transform.clipPath(shadowPath, ClipOp.Difference)
            val paint = Paint().asFrameworkPaint().apply {
                isAntiAlias = true
                color = argb
                // The shadow layer blurs by 12dp and shifts 4dp down with no horizontal shift,
                // which puts most of the visible shadow under the surface.
                setShadowLayer(blur, 0f, offsetY, argb)
            }
            drawContext.canvas.nativeCanvas.drawRoundRect(
                0f,
                0f,
                size.width,
                size.height,
                radius,
                radius,
                paint,
            )
        } finally {
            drawContext.canvas.restore()
            // Puts back the draw size captured before the block, alongside the canvas restore.
            drawContext.size = savedSize
        }
    }

// Slots share the capsule width equally and fill its height.
@Composable
private fun RowScope.TabSlot(tab: Int, selected: Boolean, label: String, onClick: () -> Unit, content: @Composable (Boolean) -> Unit) {
    // Selection is shown by a translucent quaternary pill behind the active slot.
    val slotBackground = if (selected) {
        // The pill uses the quaternary background at 55% alpha; unselected slots draw no fill.
        JalnoriaTheme.colors.backgroundQuaternary.copy(alpha = PILL_ALPHA)
    } else {
        Color.Transparent
    }
    // One interaction source is shared: the outer clickable emits press events, and the inner
    // pill's indication reads them to draw the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            // The press ripple is drawn by the clipped pill below, so the
            // click itself has no indication.
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = onClick,
            )
            .semantics { contentDescription = label; this.selected = selected }
            .testTag(slotTag(tab)),
        contentAlignment = Alignment.Center,
    ) {
        // matchParentSize lets the pill take the slot's size without affecting measurement.
        // Clipping before background and indication makes both the pill and its ripple circular.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(slotBackground)
                .indication(
                    interactionSource = interactionSource,
                    indication = ripple(),
                ),
        )
        // The content is drawn after the pill, so the icon or avatar sits on top of the highlight.
        content(selected)
    }
}

@Composable
private fun BadgedIcon(painterRes: Int, tint: Color, badge: ChatsBadge) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(painterRes),
            contentDescription = null,
            modifier = Modifier.size(ICON_SIZE),
            tint = tint,
        )
        // Count shows the number, capped as text: 5 shows "5", 120 shows "99+". The minimum width
        // equals the 16dp height, so one digit gives a circle, while longer text stretches into a
        // pill with 4dp side padding.
        when (badge) {
            is ChatsBadge.Count -> Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(x = BADGE_OFFSET_X, y = BADGE_OFFSET_Y)
                    .height(BADGE_HEIGHT)
                    .widthIn(min = BADGE_HEIGHT)
                    .background(badgeColor(badge.muted), CircleShape)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (badge.count > 99) "99+" else badge.count.toString(),
                    modifier = Modifier.testTag(TAG_BADGE),
                    color = JalnoriaTheme.colors.bgWhite,
                    maxLines = 1,
                    style = JalnoriaTheme.typography.p5,
                )
            }

            is ChatsBadge.Dot -> Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(x = BADGE_OFFSET_X, y = BADGE_OFFSET_Y)
                    .size(DOT_SIZE)
                    .background(badgeColor(badge.muted), CircleShape)
                    .testTag(TAG_BADGE_DOT),
            )

            // With no badge, only the icon is drawn.
            ChatsBadge.None -> Unit
        }
    }
}

/**
 * Muted chats use the disabled text color; unmuted ones use the error color.
 */
@Composable
private fun badgeColor(muted: Boolean): Color =
    if (muted) JalnoriaTheme.colors.textDisabled else JalnoriaTheme.colors.error

private val OUTER_PADDING = 16.dp
private val GROUP_MAX_WIDTH = 348.dp
private val GROUP_GAP = 12.dp
private val SLOT_PADDING = 4.dp
private val CAPSULE_HEIGHT = 62.dp
private const val SLOT_MIN_WIDTH_DP = 48
/**
 * Three 48dp slots plus 4dp padding on each side: 144 + 8 = 152dp.
 */
private val CAPSULE_MIN_WIDTH = (SLOT_MIN_WIDTH_DP * 3).dp + SLOT_PADDING * 2
private val SEARCH_SIZE = 62.dp
private const val ICON_SIZE_DP = 24
private val ICON_SIZE = ICON_SIZE_DP.dp
// Badge anchors at the icon's top start, shifted toward its top-right corner.
private val BADGE_HEIGHT = 16.dp
private val DOT_SIZE = 10.dp
/**
 * 24 - 8 = 16dp, so the badge begins 16dp right of the icon's start edge and 2dp above its top.
 */
private val BADGE_OFFSET_X = ICON_SIZE - 8.dp
private val BADGE_OFFSET_Y = (-2).dp
// Double-tap window in milliseconds.
private const val DOUBLE_TAP_WINDOW_MS = 300L
// Capsule and search surfaces are slightly translucent.
private const val CAPSULE_SURFACE_ALPHA = 0.84f
// Shadow alpha per theme; stronger on dark backgrounds.
private const val SHADOW_ALPHA_LIGHT = 0.1f
private const val SHADOW_ALPHA_DARK = 0.5f
private val SHADOW_BLUR = 12.dp
private val SHADOW_OFFSET_Y = 4.dp
private const val PILL_ALPHA = 0.55f
private const val DARK_LUMINANCE = 0.5f
internal const val TAG_CAPSULE = "home_tab_capsule"
internal const val TAG_SEARCH = "home_tab_search"
internal const val TAG_BADGE = "home_tab_badge"
internal const val TAG_BADGE_DOT = "home_tab_badge_dot"
internal const val TAG_ME_AVATAR = "home_tab_me_avatar"
internal const val TAG_ME_ICON = "home_tab_me_icon"
/**
 * Example: slotTag(0) returns "home_tab_slot_0"; TabSlot tags each slot by its index.
 */
internal fun slotTag(tab: Int) = "home_tab_slot_$tab"
