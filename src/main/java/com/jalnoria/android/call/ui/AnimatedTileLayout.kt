/*
 * Lays out call tiles at grid rectangles matched to children by stable string ids, and animates
 * their size, position, fade and scale. AnimatedTileLayout gets the tiles to show from
 * TileRetention and wraps each one in RetainedTile, tagged with its id through layoutId. A measure
 * policy maps each id back to its placement, asks TileMotion for the current rect, measures the
 * child at that exact size and places it at the placement's z. When a departing tile finishes
 * fading, onGone calls expire, and a counter bump recomposes the layout.
 */
package com.jalnoria.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

@Composable
fun rememberTileMotionState(): TileMotionState {
    val scope = rememberCoroutineScope()
    // Keyed on the scope, so one TileMotion instance lives as long as the remembered coroutine
    // scope.
    return remember(scope) { TileMotionState(TileMotion(scope)) }
}

/**
 * 网格布局：每个 tile 按稳定 id 绑定到格位矩形 [TilePlacement.rect]。
 *
 *  1. 把 tile 放到对应的格位（[TilePlacement.fill] 时铺满内容区）；
 *  2. 位置经 [TileMotion] 趋近目标 rect；
 *  3. 入场 fade+scale、出场 fade；
 *  4. tile 保留/过期（[TileRetention]）：切走的 tile 经过期判定后离开布局。
 *
 * @param snap true = 跳过动画直达末态
 */
@Composable
fun AnimatedTileLayout(
    tiles: List<TilePlacement>,
    snap: Boolean,
    modifier: Modifier = Modifier,
    motion: TileMotionState = rememberTileMotionState(),
    tile: @Composable (TilePlacement) -> Unit,
) {
    val retention = remember { TileRetention() }
    // Counts the expirations that really removed a tile. It is read here and passed to update, so
    // each increment recomposes the layout and runs a fresh retention pass.
    val committed = remember { mutableIntStateOf(0) }
    val retained = retention.update(tiles, snap, committed.intValue)
    val byId = retained.associate { it.placement.id to it.placement }

    // 通过 layoutId 建立 placeable↔placement 映射
    val rectById = remember(motion, snap, byId) {
        MeasurePolicy { measurables, constraints ->
            motion.motion.observe()
            val animate = !snap
            val placed = measurables.mapNotNull { measurable ->
                val id = measurable.layoutId as? String ?: return@mapNotNull null
                val placement = byId[id] ?: return@mapNotNull null
                // A fill tile takes the whole incoming maximum. For example, maxWidth 1080 and
                // maxHeight 1920 give IntRect(0, 0, 1080, 1920).
                val targetRect = if (placement.fill) {
                    IntRect(0, 0, constraints.maxWidth, constraints.maxHeight)
                } else {
                    placement.rect
                }
                // Passes !snap, so a snapped pass asks the motion for the rect without animating.
                val rect = motion.motion.rectOf(id, targetRect, animate)
                // Negative rect sizes are clamped to 0 because Constraints.fixed rejects negative
                // values.
                Triple(
                    measurable.measure(
                        Constraints.fixed(
                            rect.width.coerceAtLeast(0),
                            rect.height.coerceAtLeast(0),
                        ),
                    ),
                    rect,
                    placement.z,
                )
            }
            // Runs after rectOf has been called for every child, handing over the full set of
            // current ids.
            motion.motion.retain(byId.keys)
            // The layout always fills the maximum constraints, and z orders drawing among the
            // placed children.
            layout(constraints.maxWidth, constraints.maxHeight) {
                placed.forEach { (p, rect, z) -> p.place(rect.left, rect.top, z) }
            }
        }
    }

    Layout(
        content = {
            retained.forEach { retainedTile ->
                val placement = retainedTile.placement
                // Keeps each tile's remembered Animatables bound to its id when the list reorders.
                key(placement.id) {
                    val onGone = remember<(String) -> Unit>(retention) {
                        { id ->
                            // 只有 expire() 返回 true（此次真正移除）时才递增 committed
                            if (retention.expire(id)) committed.intValue += 1
                        }
                    }
                    RetainedTile(placement.id, retainedTile.departing, retainedTile.entering, onGone) {
                        tile(placement)
                    }
                }
            }
        },
        modifier = modifier,
        measurePolicy = rectById,
    )
}

private const val TILE_ENTER_SCALE = 0.96f

/**
 * 按 [departing]/[entering] 驱动 fade+scale 的 tile 壳：
 *  - 新 tile：alpha 0→1、scale 0.96→1；
 *  - 退场 tile：淡出，alpha→0 后触发 [onGone] 通知保留管理器移除。
 */
@Composable
private fun RetainedTile(
    id: String,
    departing: Boolean,
    entering: Boolean,
    onGone: (String) -> Unit,
    content: @Composable () -> Unit,
) {
    // Initial values are read only on first composition. A later change of entering for the same
    // id has no effect.
    val alpha = remember { Animatable(if (entering) 0f else 1f) }
    val scale = remember { Animatable(if (entering) TILE_ENTER_SCALE else 1f) }
    val currentOnGone by rememberUpdatedState(onGone)

    // The effect restarts whenever departing flips. A tile that returns before alpha reaches 0
    // cancels its fade-out, animates back to full alpha and scale, and never calls onGone for that
    // departure.
    LaunchedEffect(departing) {
        if (departing) {
            alpha.animateTo(0f, tween(durationMillis = TILE_MOVE_ANIM_MS, easing = TileMoveEasing))
            currentOnGone(id)
        } else {
            // Scale runs in a child coroutine so it animates in parallel with alpha.
            launch { scale.animateTo(1f, tween(durationMillis = TILE_MOVE_ANIM_MS, easing = TileMoveEasing)) }
            alpha.animateTo(1f, tween(durationMillis = TILE_MOVE_ANIM_MS, easing = TileMoveEasing))
        }
    }

    Box(
        modifier = Modifier.layoutId(id).graphicsLayer {
            // Read inside the graphicsLayer block, so animation frames update the layer without
            // recomposing.
            this.alpha = alpha.value
            scaleX = scale.value
            scaleY = scale.value
        },
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
    ) {
        content()
    }
}

const val TILE_MOVE_ANIM_MS = 280
/**
 * The standard ease-in-out cubic curve.
 */
val TileMoveEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
