/*
 * Draws ambient colour bands in the margin between a video picture and the box it sits in, for the
 * main media area, call tiles and cards. The colours come from an AmbientSlot: the tile's sampler
 * callback writes them, and rememberAmbientPaint eases them through EdgeEase and animates an
 * overall alpha. bandsOf splits the box outside the picture into up to four rects.
 * drawAmbientBands then paints each rect with a gradient of the edge colours, overlaid with a fade
 * into the page background. ambientBandOf measures the same margin in layout units from a Tile and
 * its LayoutInput.
 */
package com.jalnoria.android.call.ui.layout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.layout.ContentMode
import com.jalnoria.android.call.layout.LayoutInput
import com.jalnoria.android.call.layout.Tile
import com.jalnoria.android.call.layout.TileRole
import com.jalnoria.android.call.layout.fitRect
import com.jalnoria.android.call.layout.oneOnOneMedia
import com.jalnoria.android.call.ui.video.EdgeColors
import kotlinx.coroutines.delay

private const val AMBIENT_EASE_MS = 300

/** 气氛板透明度渐变时长，也是停止采样后清空颜色前的等待时长（毫秒）。 */
const val AMBIENT_FADE_MS = 200

const val AMBIENT_MIN_BAND_DP = 4.0

/** 余量小于此值（px）的一侧不画色带。 */
private const val MIN_BAND_PX = 1f

/** 背景渐变中间色标的位置。 */
private const val HALFWAY = 0.5f

/** 中间色标处背景色的不透明度。 */
private const val FADE_HALFWAY = 0.55f

/**
 * FIT 模式下磁贴画面四周留出的最大余量；无布局输入、非 FIT 或拿不到有效视频比例时为 0。
 */
fun ambientBandOf(tile: Tile, input: LayoutInput?): Double {
    // Only FIT tiles have a margin around the picture, so every other content mode reports 0.
    if (input == null || tile.contentMode != ContentMode.FIT) return 0.0
    return when (tile.role) {
        // For MAIN, the tile rect itself is treated as the picture, and the margin is measured
        // against the one-on-one media area as the box.
        TileRole.MAIN -> bandAround(oneOnOneMedia(input), tile.rect)
        TileRole.GRID, TileRole.SOLO, TileRole.PIP -> {
            // The first participant with the tile's id supplies the aspect. If no participant
            // matches or the aspect is not positive, the band is 0.
            val aspect = input.participants.firstOrNull { it.id == tile.id }?.videoAspect
            if (aspect != null && aspect > 0.0) bandAround(tile.rect, fitRect(aspect, tile.rect)) else 0.0
        }
        else -> 0.0
    }
}

/** picture 与 box 四边之间的最大余量，不小于 0。 */
private fun bandAround(
    box: com.jalnoria.android.call.layout.Rect,
    picture: com.jalnoria.android.call.layout.Rect,
): Double = maxOf(
    maxOf(picture.x - box.x, box.x + box.w - picture.x - picture.w),
    maxOf(maxOf(picture.y - box.y, box.y + box.h - picture.y - picture.h), 0.0),
)

/**
 * box 中 picture 之外的四条色带，余量不足 [MIN_BAND_PX] 的一侧略过；上下带占满宽，左右带夹在
 * 上下带之间。顺序 TOP、BOTTOM、LEFT、RIGHT。
 */
internal fun bandsOf(box: Rect, picture: Rect): List<Band> {
    // Top and bottom are decided first because the side bands take their vertical span from them.
    // Example: box 0..100 × 0..100 and picture 10..90 × 20..80 give top 0..100×0..20, bottom
    // 0..100×80..100, left 0..10×20..80 and right 90..100×20..80, with no overlap.
    val topBox = picture.top - box.top >= MIN_BAND_PX
    val bottomBox = box.bottom - picture.bottom >= MIN_BAND_PX
    // If the top margin is under MIN_BAND_PX, no top band is drawn and the side bands stretch up
    // to box.top instead.
    val sideTop = if (topBox) picture.top else box.top
    val sideBottom = if (bottomBox) picture.bottom else box.bottom
    return buildList {
        if (topBox) add(Band(BandSide.TOP, Rect(box.left, box.top, box.right, picture.top)))
        if (bottomBox) add(Band(BandSide.BOTTOM, Rect(box.left, picture.bottom, box.right, box.bottom)))
        if (picture.left - box.left >= MIN_BAND_PX) add(Band(BandSide.LEFT, Rect(box.left, sideTop, picture.left, sideBottom)))
        if (box.right - picture.right >= MIN_BAND_PX) add(Band(BandSide.RIGHT, Rect(picture.right, sideTop, box.right, sideBottom)))
    }
}

/**
 * box 内按 [aspect] contain 居中的 rect。`aspect <= 0` 或 box 无面积时原样返回 box。
 */
internal fun fittedPicture(box: Rect, aspect: Float): Rect {
    if (aspect <= 0f || box.width <= 0f || box.height <= 0f) return box
    // Width is capped by the box width or by the height times the aspect. Example: a 200×100 box
    // with aspect 2.0 gives w = min(200, 200) = 200 and h = 100, while aspect 1.0 gives a 100×100
    // picture centred at left 50.
    val w = minOf(box.width, box.height * aspect)
    val h = w / aspect
    // 由 box 中心点推算左上角
    val left = box.center.x - w / 2f
    val top = box.center.y - h / 2f
    return Rect(Offset(left, top), Size(w, h))
}

/**
 * 逐色按 t 在 from 与 to 之间插值，结果长度同 to；from 缺位时取 to 的对应色。
 */
private fun lerpEdgesMix(t: Float, from: IntArray, to: IntArray): IntArray =
    IntArray(to.size) { lerp(Color(from.getOrElse(it) { to[it] }), Color(to[it]), t).toArgb() }

/**
 * At t >= 1 the target is returned unchanged. Otherwise the aspect is always taken from b and only
 * the four colour arrays are interpolated.
 */
internal fun lerpEdges(a: EdgeColors, b: EdgeColors, t: Float): EdgeColors =
    if (t >= 1f) b else EdgeColors(
        aspect = b.aspect,
        top = lerpEdgesMix(t, a.top, b.top),
        bottom = lerpEdgesMix(t, a.bottom, b.bottom),
        left = lerpEdgesMix(t, a.left, b.left),
        right = lerpEdgesMix(t, a.right, b.right),
    )

/**
 * [slot] 的颜色变化经 [EdgeEase] 缓动；[shown] 且有颜色时透明度渐变到 1，否则渐变到 0。
 */
@Composable
fun rememberAmbientPaint(slot: AmbientSlot?, shown: Boolean): AmbientPaint {
    val target = slot?.colors
    val ease = remember { EdgeEase() }
    // The effect restarts whenever the target colours change. A null target does not call easeTo,
    // so the ease keeps what it holds while alpha animates towards 0.
    LaunchedEffect(target) {
        if (target != null) ease.easeTo(target)
    }
    val alpha = animateFloatAsState(
        targetValue = if (shown && target != null) 1f else 0f,
        animationSpec = tween(AMBIENT_FADE_MS),
        label = "ambientAlpha",
    )
    // The paint is keyed on the alpha State object rather than its current value, so the same
    // AmbientPaint instance survives every alpha frame.
    return remember(ease, alpha) { AmbientPaint(ease::current, alpha) }
}

/**
 * 磁贴的气氛板：停止采样后延迟 [AMBIENT_FADE_MS] 清空 slot 的颜色；只有采样时才提供颜色回调。
 */
@Composable
fun rememberTileAmbient(style: CallTileStyle, cameraOn: Boolean, showVideo: Boolean): TileAmbient {
    val ownSlot = remember { AmbientSlot() }
    // A shared slot from the style takes precedence; the locally remembered slot is used only when
    // the style gives none.
    val slot = style.ambientSlot ?: ownSlot
    val sampling = style.ambient && cameraOn
    // When sampling stops, colours are cleared only after AMBIENT_FADE_MS. If slot or sampling
    // changes within that delay, the effect is cancelled and the colours are kept.
    LaunchedEffect(slot, sampling) {
        if (!sampling) {
            delay(AMBIENT_FADE_MS.toLong())
            slot.colors = null
        }
    }
    // A MAIN tile can still sample into the slot but is never shown by this paint.
    val paint = rememberAmbientPaint(slot, style.ambient && showVideo && style.role != TileRole.MAIN)
    // The callback is remembered per slot so its identity stays stable across recompositions. It
    // is handed out only while sampling, and is null otherwise.
    val onColors = remember(slot) { { colors: EdgeColors -> slot.colors = colors } }
    return TileAmbient(if (sampling) onColors else null, paint)
}

/** 主画面的气氛板：在 [media] 内、[picture] 四周画色带。 */
@Composable
fun MainAmbient(slot: AmbientSlot?, shown: Boolean, media: Rect?, picture: () -> Rect?) {
    val paint = rememberAmbientPaint(slot, shown)
    val background = JalnoriaTheme.colors.backgroundPagePrimary
    Spacer(
        Modifier.fillMaxSize().drawBehind {
            val alpha = paint.alpha
            // media is captured at composition, while picture is a lambda called on each draw, so
            // the current picture rect is read at draw time.
            if (alpha <= 0f || media == null) return@drawBehind
            val colors = paint.colors() ?: return@drawBehind
            val pictureRect = picture() ?: return@drawBehind
            drawAmbientBands(bandsOf(media, pictureRect), pictureRect, colors, background, alpha)
        }
    )
}

/** 卡片的气氛板：按颜色自带的比例在卡片内居中定出画面，四周画色带。 */
fun Modifier.cardAmbient(paint: AmbientPaint, background: Color): Modifier = drawBehind {
    val alpha = paint.alpha
    if (alpha <= 0f) return@drawBehind
    val colors = paint.colors() ?: return@drawBehind
    // The card's whole drawing area is the box, and the picture inside it is placed by the aspect
    // carried with the colours.
    val box = Rect(Offset.Zero, size)
    val picture = fittedPicture(box, colors.aspect)
    drawAmbientBands(bandsOf(box, picture), picture, colors, background, alpha)
}

/** 在 picture 四周画出色带，整体按 alpha 淡入淡出。 */
internal fun DrawScope.drawAmbientBands(
    bands: List<Band>,
    picture: Rect,
    colors: EdgeColors,
    background: Color,
    alpha: Float,
) {
    if (bands.isEmpty() || alpha <= 0f) return
    val canvas = drawContext.canvas
    // alpha<1 时整组色带画进一个按 alpha 合成的图层，使重叠部分不会叠加透明度
    val layered = alpha < 1f
    // At alpha 1 no layer is saved and the bands are drawn directly. restore runs under the same
    // condition, so save and restore stay paired.
    if (layered) canvas.saveLayer(Rect(Offset.Zero, size), Paint().apply { this.alpha = alpha })
    for (band in bands) drawBand(band, picture, colors, background)
    if (layered) canvas.restore()
}

private fun DrawScope.drawBand(band: Band, picture: Rect, colors: EdgeColors, background: Color) {
    val rect = band.rect
    val side = band.side
    val c = when (side) {
        BandSide.TOP -> colors.top
        BandSide.BOTTOM -> colors.bottom
        BandSide.LEFT -> colors.left
        BandSide.RIGHT -> colors.right
    }.map { Color(it) }
    // 沿 picture 的边铺开该侧的边色渐变
    drawRect(
        brush = when (side) {
            // The gradient spans the picture's edge, not the band's. Where top and bottom bands
            // reach past the picture's corners, they repeat the end colours because linearGradient
            // clamps by default.
            BandSide.TOP, BandSide.BOTTOM -> Brush.linearGradient(c, Offset(picture.left, rect.top), Offset(picture.right, rect.top))
            BandSide.LEFT, BandSide.RIGHT -> Brush.linearGradient(c, Offset(rect.left, picture.top), Offset(rect.left, picture.bottom))
        },
        topLeft = rect.topLeft,
        size = rect.size,
    )
    // 再从靠 picture 的一侧向外渐变到背景色
    val (from, to) = when (side) {
        // from is always the band edge touching the picture, and to is always the outer edge.
        BandSide.TOP -> Offset(rect.left, rect.bottom) to Offset(rect.left, rect.top)
        BandSide.BOTTOM -> Offset(rect.left, rect.top) to Offset(rect.left, rect.bottom)
        BandSide.LEFT -> Offset(rect.right, rect.top) to Offset(rect.left, rect.top)
        BandSide.RIGHT -> Offset(rect.left, rect.top) to Offset(rect.right, rect.top)
    }
    // The overlay is transparent at the picture edge, 55% background halfway out and fully
    // background at the outer edge. In a 20 px top band, for example, the background sits at 55%
    // opacity 10 px above the picture.
    drawRect(
        brush = Brush.linearGradient(
            0f to background.copy(alpha = 0f),
            HALFWAY to background.copy(alpha = FADE_HALFWAY),
            1f to background,
            start = from,
            end = to,
        ),
        topLeft = rect.topLeft,
        size = rect.size,
    )
}
