package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.jalnoria.android.call.layout.Rect
import kotlin.math.roundToInt

/**
 * The book-fold action bar.
 *
 * The bar is split around the fold ([bookBarSplit]): the left group (Emoji · Mic · Video ·
 * Speaker) ends at the left split position, the right group ([Invite] · [People] · More ·
 * End) starts at the right one. Each group is scaled down ([bookGroupScale]) when it is
 * wider than the space between its split position and the window edge minus a 16 dp inset
 * ([bookBarBudgets]). Split positions are shifted by the bar's x position in the window,
 * and the groups stay invisible until that position is known. Button size and gap are
 * taken from the [ActionBarPlan].
 */
private const val BOOK_FOLD_CLEARANCE_DP = 32.0

/** Left end and right start (dp) of the two groups around the centre of [fold]. */
fun bookBarSplit(fold: Rect): BookBarSplit {
    // Example: fold x = 300, w = 60 gives split 330 and side (20 + 32) / 2 = 26, so the groups end
    // at 304 and start at 356.
    val split = fold.x + fold.w / 2.0
    // Half of (fold width beyond 40 dp + the clearance) on each side of the fold centre.
    val side = (maxOf(0.0, fold.w - 40.0) + BOOK_FOLD_CLEARANCE_DP) / 2.0
    return BookBarSplit(split - side, split + side)
}

/**
 * Free space (dp) for each group: the left group from [insetDp] to the left split
 * position, the right group from the right split position to [insetDp] inside
 * [windowWidthDp]. Negative space is clamped to 0.
 */
fun bookBarBudgets(split: BookBarSplit, windowWidthDp: Double, insetDp: Double): Pair<Double, Double> {
    val left = maxOf(0.0, split.leftEndDp - insetDp)
    val right = maxOf(0.0, windowWidthDp - insetDp - split.rightStartDp)
    return left to right
}

/**
 * Scale for a group holding [widthPx] that should fit in [budgetPx]: 1 until the
 * content exceeds its budget, then [budgetPx]/width.
 */
fun bookGroupScale(widthPx: Int, budgetPx: Int): Float =
    if (widthPx > 0 && widthPx > budgetPx) {
        // A zero budget gives scale 0, so the group is not drawn. Example: width 250, budget 200
        // gives 0.8.
        budgetPx.toFloat().coerceAtLeast(0f) / widthPx
    } else {
        1f
    }

fun bookBarGroups(plan: ActionBarPlan): Pair<List<DockSlot>, List<DockSlot>> {
    val left = listOf(DockSlot.EMOJI, DockSlot.MIC, DockSlot.VIDEO, DockSlot.SPEAKER)
    val right = listOf(
        DockSlot.INVITE.takeIf { plan.showInvite },
        DockSlot.PEOPLE.takeIf { plan.showPeople },
        DockSlot.MORE,
        DockSlot.END,
    ).filterNotNull()
    return left to right
}

@Composable
fun BookActionBar(
    plan: ActionBarPlan,
    slots: ActionBarSlots,
    fold: Rect,
    modifier: Modifier = Modifier,
) {
    val (left, right) = bookBarGroups(plan)
    val split = bookBarSplit(fold)
    // The bar's x position in the window; null until the first onGloballyPositioned call.
    // While null, the groups are laid out as if at x = 0 and drawn invisible.
    var windowLeftOnDisplay by remember { mutableStateOf<Float?>(null) }
    // The split is the only outside input of the host measure policy, so the policy is
    // keyed on it; the window position is read as state during measure.
    val hostMeasure = remember(split) { MeasurePolicy { measurables, constraints ->
        val innerConstraints = Constraints(maxHeight = constraints.maxHeight)
        // Width is unbounded, so each group measures at its natural width; overflow is handled by
        // scaling, not by squeezing the buttons.
        val placeables = measurables.map { it.measure(innerConstraints) }
        // Relies on exactly two children, the left then the right BookGroup.
        val leftGroup = placeables[0]
        val rightGroup = placeables[1]
        // Reading the state here makes the bar re-measure once onGloballyPositioned stores the
        // position.
        val measuredWindowLeft = windowLeftOnDisplay
        val windowLeft = measuredWindowLeft ?: 0f
        // The bar's width plus its window offset is used as the window width.
        val windowWidthDp = (constraints.maxWidth + windowLeft).toDp().value.toDouble()
        val (leftBudgetDp, rightBudgetDp) = bookBarBudgets(split, windowWidthDp, 16.0)
        // Example: a 100 dp budget at density 2 is 200 px; a 250 px group then gets scale 0.8.
        val leftScale = bookGroupScale(leftGroup.width, leftBudgetDp.toFloat().dp.roundToPx())
        val rightScale = bookGroupScale(rightGroup.width, rightBudgetDp.toFloat().dp.roundToPx())
        // Split positions are shifted into the bar's own coordinates.
        val leftEndPx = (split.leftEndDp.toFloat().dp.toPx() - windowLeft).roundToInt()
        val rightStartPx = (split.rightStartDp.toFloat().dp.toPx() - windowLeft).roundToInt()
        // Until the position is known, split positions in bar coordinates may be off by the bar's
        // offset, so both groups are drawn transparent.
        val alphaAtWindowPosition = if (measuredWindowLeft != null) 1f else 0f
        layout(constraints.maxWidth, constraints.maxHeight) {
            // Left group: right edge fixed, grows leftwards.
            leftGroup.placeWithLayer(
                leftEndPx - leftGroup.width,
                (constraints.maxHeight - leftGroup.height) / 2,
            ) {
                scaleX = leftScale
                scaleY = leftScale
                // Scaling about the right-centre keeps the group's right edge on the left split
                // position.
                transformOrigin = TransformOrigin(1f, .5f)
                alpha = alphaAtWindowPosition
            }
            // Right group: left edge fixed, grows rightwards.
            rightGroup.placeWithLayer(
                rightStartPx,
                (constraints.maxHeight - rightGroup.height) / 2,
            ) {
                scaleX = rightScale
                scaleY = rightScale
                // Scaling about the left-centre keeps the group's left edge on the right split
                // position.
                transformOrigin = TransformOrigin(0f, .5f)
                alpha = alphaAtWindowPosition
            }
        }
    } }
    Layout(
        modifier = modifier
            .fillMaxWidth()
            .height(plan.buttonSizeDp.dp)
            .testTag("call_action_bar_book")
            .onGloballyPositioned { coordinates ->
                windowLeftOnDisplay = coordinates.positionInWindow().x
            },
        content = {
            BookGroup(left, plan.gapDp, slots)
            BookGroup(right, plan.gapDp, slots)
        },
        measurePolicy = hostMeasure,
    )
}

/** A group: buttons in a row at fixed [gapDp] spacing, vertically centred. */
@Composable
private fun BookGroup(slots: List<DockSlot>, gapDp: Int, actionSlots: ActionBarSlots) {
    val measure = remember(gapDp) { MeasurePolicy { measurables, constraints ->
        val innerConstraints = Constraints(maxHeight = constraints.maxHeight)
        val placeables = measurables.map { it.measure(innerConstraints) }
        val gapPx = gapDp.dp.roundToPx()
        // Gaps go only between buttons: n buttons get n - 1 gaps, and an empty group is 0 wide.
        val width = placeables.sumOf { it.width } + gapPx * maxOf(0, placeables.size - 1)
        val height = placeables.maxOfOrNull { it.height } ?: 0
        // The reported height is capped at maxHeight, but children are still centred on the
        // uncapped tallest height.
        layout(width, minOf(height, constraints.maxHeight)) {
            var x = 0
            placeables.forEach {
                it.place(x, (height - it.height) / 2)
                x += it.width + gapPx
            }
        }
    } }
    Layout(
        modifier = Modifier,
        content = { slots.forEach { key(it) { actionSlots.forDock(it).invoke() } } },
        measurePolicy = measure,
    )
}
