/*
 * Draws a vertical page indicator along the right edge of a call pager area, with one tappable
 * segment per page, vertical swipes that turn pages, a page-number pill and a label inside the
 * last tile. pagerBar turns the area and page count into bar geometry in dp, and the pill and
 * label rectangles are derived from it. CallPagerOverlay draws segments and tap targets offset by
 * origin, then PagerLabels times the pill and places both labels with a custom Layout. Page
 * changes go only through controller.turnPage and controller.showPage.
 */
package com.jalnoria.android.call.ui.layout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.ui.theme.tokens.Palette
import com.jalnoria.android.call.R
import com.jalnoria.android.call.layout.CallLayoutController
import com.jalnoria.android.call.layout.Pager
import com.jalnoria.android.call.layout.Point
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Tile
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.delay

/**
 * Geometry constants are in dp, matching the dp units of Rect and PagerBar values used below.
 */
private const val SEGMENT_WIDTH = 3.0
private const val SEGMENT_GAP_MAX = 4.0
private const val SEGMENT_SPACING_MAX = 36.0
private const val BAR_EDGE_INSET = 4.0
private const val SEGMENT_TAP_WIDTH = 14.0
private const val PAGE_SWIPE_DP = 40
private val SegmentCurrent = Palette.gray10
private val SegmentOther = Palette.gray50.copy(alpha = 0.35f)
private const val PILL_GAP = 6.0
private const val LAST_TILE_INSET = 8
private const val PILL_PADDING_H = 8
private const val PILL_PADDING_V = 2
private val PillGround = Palette.gray10
private val PillText = Palette.gray800
private const val PILL_SHOWN_MS = 3500L
private const val PILL_FADE_MS = 300

/**
 * Example: area.h = 400 with 2 pages gives spacing min(36, 404 / 2) = 36, gap min(4, 9) = 4 and
 * segment length 32; the bar spans 2 * 36 - 4 = 68 and starts at area.y + (400 - 68) / 2 = 166.
 */
fun pagerBar(area: Rect, pages: Int): PagerBar {
  // Zero or negative page counts are treated as one page, so the division below never uses zero.
  val n = pages.coerceAtLeast(1)
  // Uncapped, n segments of spacing minus gap exactly fill area.h, because the added gap cancels
  // the missing trailing gap.
  val spacing = min(SEGMENT_SPACING_MAX, (area.h + SEGMENT_GAP_MAX) / n.toDouble())
  return PagerBar(
    area.x + area.w - BAR_EDGE_INSET - SEGMENT_WIDTH,
    area.y + (area.h - (n * spacing - min(SEGMENT_GAP_MAX, spacing / 4))) / 2.0,
    spacing,
    spacing - min(SEGMENT_GAP_MAX, spacing / 4),
    n,
  )
}

fun pagerPillAnchor(bar: PagerBar, page: Int): Point =
  Point(x = bar.x - PILL_GAP, y = bar.segmentCenterY(page))

fun pagerPillRect(bar: PagerBar, page: Int, w: Double, h: Double): Rect {
  val anchor = pagerPillAnchor(bar, page)
  return Rect(x = anchor.x - w, y = anchor.y - h / 2, w = w, h = h)
}

/**
 * The label's right edge is the tile's inset right or PILL_GAP left of the bar, whichever is
 * further left.
 */
fun lastTileLabelRect(card: Rect, bar: PagerBar, pill: Rect, w: Double, h: Double): Rect {
  val right = min(card.x + card.w - LAST_TILE_INSET, bar.x - PILL_GAP)
  val top = card.y + LAST_TILE_INSET
  // The condition is an axis-aligned overlap test against the pill; on overlap the label ends
  // PILL_GAP left of the pill, otherwise at right.
  val anchorRight =
    if (right - w < pill.x + pill.w && right > pill.x && top < pill.y + pill.h && top + h > pill.y) pill.x - PILL_GAP
    else right
  return Rect(x = anchorRight - w, y = top, w = w, h = h)
}

/**
 * Upward drags (negative dy) give +1 and downward drags -1; a drag of exactly the threshold or
 * less gives 0.
 */
fun pageTurnFor(dy: Float, threshold: Float): Int =
  if (abs(dy) <= threshold) 0 else if (dy < 0) 1 else -1

fun Modifier.pageSwipe(enabled: Boolean, controller: CallLayoutController): Modifier {
  if (!enabled) return this
  // Keyed on controller, so a new controller restarts gesture detection; dy is reset on start and
  // cancel and is read only on end.
  return pointerInput(controller) {
    val threshold = PAGE_SWIPE_DP.dp.toPx()
    var dy = 0f
    detectVerticalDragGestures(
      onDragStart = { dy = 0f },
      onDragEnd = { val t = pageTurnFor(dy, threshold); if (t != 0) controller.turnPage(t) },
      onDragCancel = { dy = 0f },
    ) { change, delta ->
      change.consume()
      dy += delta
    }
  }
}

@Composable
fun CallPagerOverlay(pager: Pager, lastTile: Tile?, origin: Offset, controller: CallLayoutController, pillMemory: PagerPillMemory) {
  // Recomputed only when the area or page count changes.
  val bar = remember(pager.area, pager.pages) { pagerBar(pager.area, pager.pages) }
  Box(modifier = Modifier.fillMaxSize().testTag("call_pager"), contentAlignment = AbsoluteAlignment.TopLeft) {
    for (i in 0 until bar.pages) {
      Box(
        modifier = Modifier
          .absoluteOffset((bar.x - origin.x).dp, (bar.segmentTop(i) - origin.y).dp)
          .size(SEGMENT_WIDTH.dp, bar.segment.dp)
          .testTag("call_pager_segment_$i")
          .shadow(1.dp, JalnoriaTheme.radius.pill)
          .background(if (i == pager.page) SegmentCurrent else SegmentOther, JalnoriaTheme.radius.pill),
      )
      // A separate invisible Box covers the tap rectangle so taps are caught outside the thin
      // drawn segment.
      val tap = bar.tapRect(i)
      Box(modifier = Modifier.absoluteOffset((tap.x - origin.x).dp, (tap.y - origin.y).dp)
        .size(tap.w.dp, tap.h.dp)
        .pointerInput(i) { detectTapGestures { controller.showPage(i) } })
    }
    PagerLabels(pager, bar, lastTile, origin, controller, pillMemory)
  }
}

@Composable
private fun PagerLabels(pager: Pager, bar: PagerBar, lastTile: Tile?, origin: Offset, controller: CallLayoutController, memory: PagerPillMemory) {
  val pillShown = remember { mutableStateOf(false) }
  // Keyed on pages too, so a change in page count can show the pill again.
  LaunchedEffect(pager.page, pager.pages) {
    // When appearsFor returns false the pill state is left as it is.
    if (!memory.appearsFor(pager.page, pager.pages)) return@LaunchedEffect
    pillShown.value = true
    // A page change during this delay cancels the effect and starts it again, so the hide below is
    // skipped for the old page.
    delay(PILL_SHOWN_MS)
    pillShown.value = false
  }
  // The pill appears at once through snap and fades out over PILL_FADE_MS.
  val pillAlpha by
    animateFloatAsState(
      targetValue = if (pillShown.value) 1f else 0f,
      animationSpec = if (pillShown.value) snap() else tween(PILL_FADE_MS),
      label = "pagerPillAlpha",
    )
  val onFirstPage = pager.page == 0
  // No last tile means no label; page 0 shows a count of later people when there are any, other
  // pages offer a way back to the first.
  val backlabel =
    when {
      lastTile == null -> null
      onFirstPage && pager.later > 0 ->
        pluralStringResource(R.plurals.call_pager_later_people, pager.later, pager.later)
      onFirstPage -> null
      else -> stringResource(R.string.call_pager_back_to_first)
    }

  // Stays true during the fade-out, so the pill keeps its place until alpha reaches zero.
  val pillVisible = pillAlpha > 0f
  // Places the pill beside the bar and the label inside the last tile, moved left of the pill when they overlap.
  val layoutPolicy =
    remember(pager, bar, lastTile, pillVisible, origin) {
      // Child 0 is always the pill and child 1 the optional label; pixel sizes are divided by
      // density to get the dp sizes the rect helpers expect.
      MeasurePolicy { measurables, constraints ->
        val looseChild = constraints.copy(minWidth = 0, minHeight = 0)
        val pill = measurables[0].measure(looseChild)
        val backlabelMeasurable = measurables.getOrNull(1)?.measure(looseChild)
        val scale = density.toDouble()
        val pillRect = pagerPillRect(bar, pager.page, pill.width / scale, pill.height / scale)
        val backlabelRect =
          backlabelMeasurable?.let { m ->
            lastTile?.let {
              lastTileLabelRect(it.rect, bar, pillRect, m.width / scale, m.height / scale)
            }
          }
        // The layout fills the maximum constraints so placements can use overlay-wide coordinates.
        layout(constraints.maxWidth, constraints.maxHeight) {
          // An invisible pill is measured but not placed.
          if (pillVisible) pill.place(pillRect.toStagePx(origin, density).topLeft)
          if (backlabelMeasurable != null && backlabelRect != null) {
            backlabelMeasurable.place(backlabelRect.toStagePx(origin, density).topLeft)
          }
        }
      }
    }
  Layout(
    content = {
      val pillModifier =
        Modifier.testTag("call_pager_pill").graphicsLayer { alpha = pillAlpha }
          .pointerInput(pillVisible) { if (pillVisible) detectTapGestures {} }
      PagerLabel((pager.page + 1).toString(), pillModifier)
      if (backlabel != null) {
        // Tapping the label on page 0 does nothing; on other pages it returns to page 0.
        val labelTap =
          Modifier.testTag("call_pager_label")
            .pointerInput(onFirstPage) { detectTapGestures { if (!onFirstPage) controller.showPage(0) } }
        PagerLabel(backlabel, labelTap)
      }
    },
    measurePolicy = layoutPolicy,
  )
}

// Single-line rounded label used for the page pill and the last-tile label.
@Composable
private fun PagerLabel(text: String, modifier: Modifier) {
  Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
    Text(
      text = text,
      style = JalnoriaTheme.typography.footnote,
      color = PillText,
      maxLines = 1,
      modifier = Modifier
        .background(PillGround, JalnoriaTheme.radius.pill)
        .padding(horizontal = PILL_PADDING_H.dp, vertical = PILL_PADDING_V.dp),
    )
  }
}
