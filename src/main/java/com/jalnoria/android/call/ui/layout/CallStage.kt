package com.jalnoria.android.call.ui.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.toRect
import androidx.compose.runtime.collectAsState
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.core.callMemberId
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.data.CallUserDisplayInfo
import com.jalnoria.android.call.layout.CallLayoutController
import com.jalnoria.android.call.layout.ContentMode
import com.jalnoria.android.call.layout.Insets
import com.jalnoria.android.call.layout.LayoutInput
import com.jalnoria.android.call.layout.LayoutMode
import com.jalnoria.android.call.layout.LayoutPlan
import com.jalnoria.android.call.layout.Point
import com.jalnoria.android.call.layout.Posture
import com.jalnoria.android.call.layout.Rect
import com.jalnoria.android.call.layout.Tile
import com.jalnoria.android.call.layout.TileRole
import com.jalnoria.android.call.layout.facingSide
import com.jalnoria.android.call.layout.oneOnOneMedia
import com.jalnoria.android.call.layout.postureOf
import com.jalnoria.android.call.ui.AnimatedTileLayout
import com.jalnoria.android.call.ui.TileMotionState
import com.jalnoria.android.call.ui.TilePlacement
import com.jalnoria.android.call.ui.participantDisplayName
import com.jalnoria.android.call.ui.rememberTileMotionState
import com.jalnoria.android.call.ui.video.rememberCameraVideoOn
import dagger.hilt.android.EntryPointAccessors
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Tile id of the share tile; it is the stage focus while the plan is in SHARE mode.
internal const val SHARE_TILE_ID = "share"

/**
 * Build the tile list to render, sorted by z. In PiP, when the focused id has no tile in the
 * plan, a full-stage SOLO tile one z above all real tiles is appended for it so the focused
 * participant can fill the window. Once the plan already holds the focus id no synthetic
 * tile is added.
 */
internal fun stageTiles(plan: LayoutPlan?, focusId: String?, inPip: Boolean): List<Tile> {
    // sortedBy is stable, so tiles with equal z keep their plan order.
    val tiles = (plan?.tiles ?: emptyList()).sortedBy { it.z }
    if (inPip && focusId != null && tiles.none { it.id == focusId }) {
        val z = (tiles.maxOfOrNull { it.z } ?: 0) + 1
        // The rect is never used for placement: CallStage places the PiP focus at the full
        // measured stage size instead. z is one above the highest plan tile, or 1 when the plan is
        // empty.
        val focusTile = Tile(focusId, TileRole.SOLO, Rect(0.0, 0.0, 0.0, 0.0), ContentMode.FIT, 0.0, z)
        return tiles + focusTile
    }
    return tiles
}

/**
 * Should the centered call-status overlay show?
 *
 * 1:1 only, while the caller is dialing ([CallStatus.CALLING]) with no remote participant
 * in the room and no share in progress.
 */
internal fun showsRingOverlay(oneOnOne: Boolean, remoteInRoom: Boolean, callStatus: CallStatus, sharing: Boolean): Boolean =
    oneOnOne && !remoteInRoom && !sharing && callStatus == CallStatus.CALLING

/**
 * Region the share must cover: in a TABLETOP posture the safe area above the fold;
 * otherwise the facing side, or the whole window when there is none.
 */
internal fun shareRegion(input: LayoutInput?): Rect? {
    if (input == null) return null
    val fold = input.fold
    // In tabletop the region runs from the top inset down to the fold, and its width excludes both
    // side insets. Example: w 800, no side insets, top 24, fold.y 600 gives Rect(0, 24, 800, 576).
    if (fold != null && postureOf(fold) == Posture.TABLETOP) {
        val safe = input.safe ?: Insets.ZERO
        return Rect(
            safe.left, safe.top,
            input.window.w - safe.left - safe.right,
            fold.y - safe.top,
        )
    }
    return facingSide(input.window, fold) ?: Rect(0.0, 0.0, input.window.w, input.window.h)
}

/**
 * Pan slack per share axis: half of how far the tile exceeds the [region] on that axis,
 * zero where the region spans the tile fully.
 */
internal fun sharePanSlack(tile: IntRect, region: IntRect): Offset = Offset(
    x = ((tile.width - region.width) / 2f).coerceAtLeast(0f),
    y = ((tile.height - region.height) / 2f).coerceAtLeast(0f),
)

/** Clamp a pin-drag delta so the moved rect stays inside the stage; unclamped until the stage is measured. */
internal fun clampDrag(rect: IntRect, drag: Offset, bounds: IntSize): Offset {
    // The stage size is zero until the first onGloballyPositioned pass.
    if (bounds.width <= 0 || bounds.height <= 0) return drag
    val minX = -rect.left.toFloat()
    val maxX = (bounds.width - rect.right).toFloat()
    val minY = -rect.top.toFloat()
    val maxY = (bounds.height - rect.bottom).toFloat()
    // When the rect is wider or taller than the stage, the min bound exceeds the max, and coerceIn
    // would throw on that range. Ordering the bounds avoids that. Example: left 0, right 500,
    // width 400 gives the range [-100, 0].
    return Offset(drag.x.coerceIn(min(minX, maxX), max(minX, maxX)), drag.y.coerceIn(min(minY, maxY), max(minY, maxY)))
}

/** Layout-model coordinates (dp) -> px within the measured stage. */
internal fun Rect.toStagePx(origin: Offset, density: Float): IntRect {
    // Example: x 30dp, origin.x 10dp, density 2.5 gives left (30 - 10) * 2.5 = 50px. Right is
    // rounded from x + w on its own, not from left + width.
    val l = ((x - origin.x) * density).roundToInt()
    val t = ((y - origin.y) * density).roundToInt()
    return IntRect(
        left = l,
        top = t,
        right = ((x + w - origin.x) * density).roundToInt(),
        bottom = ((y + h - origin.y) * density).roundToInt(),
    )
}

/**
 * Keeps the PiP focus above every plan tile, whatever z the plan gives them.
 */
private const val PIP_FOCUS_Z = 1000f

/**
 * The call surface: measures the stage, lays tiles out at the model's coordinates with
 * animation, and overlays the call-status card, PiP chrome, main ambient and pager pill.
 */
@Composable
fun CallStage(viewModel: LCallViewModel, room: Room, conversationId: String?, muteOtherEnabled: Boolean) {
    val controller = viewModel.layout
    val layoutState by controller.state.collectAsState()
    val inPip by viewModel.callUiController.isInPipMode().collectAsState()
    val participants by viewModel.participants.collectAsState()
    val screenSharingUser by viewModel.screenSharingUser.collectAsState()
    val callType by viewModel.callType.collectAsState()
    val callStatus by viewModel.callStatus.collectAsState()
    val slot = LocalCallLayoutReportKey.current
    val density = LocalDensity.current
    val motion = rememberTileMotionState()
    val snapRule = remember { StageSnapRule() }
    val pillMemory = remember { PagerPillMemory() }
    // Last known participant per tile id.
    val tileKeys = remember { HashMap<String, Participant?>() }
    // Per-tile ambient slots.
    val ambientSlots = remember { HashMap<String, AmbientSlot>() }
    // Stage origin in the window (dp) and measured stage size (px).
    val stageOrigin = remember { mutableStateOf(Offset.Zero) }
    val stageSize = remember { mutableStateOf(IntSize.Zero) }

    val plan = layoutState.plan
    val pager = layoutState.pager
    // callType holds the raw type value, so it is compared against .type.
    val isOneOnOne = callType == CallType.ONE_ON_ONE.type

    // Callee uid for the call-status overlay; null while the overlay is hidden.
    val callerCallingKey = if (conversationId == null) {
        null
    } else if (showsRingOverlay(isOneOnOne, participants.any { it is RemoteParticipant }, callStatus, plan?.mode == LayoutMode.SHARE)) {
        conversationId
    } else {
        null
    }
    val cameraOn = rememberCameraVideoOn(room.localParticipant)
    val displayInfos = rememberDisplayInfos(participants, callerCallingKey)

    val snapEngaged = snapRule.snapFor(layoutState, slot?.value, inPip)
    val focusId = when {
        plan?.mode == LayoutMode.SHARE -> SHARE_TILE_ID
        else -> layoutState.focus
    }
    val display = stageTiles(plan, focusId, inPip)
    // Remember each tile's participant while it is known; drop entries for tiles that are gone.
    val participantById = remember(participants) { participants.associateBy { callMemberId(it) } }
    // A displayed tile keeps its last known participant when the current list has no match for its
    // id.
    for (t in display) participantById[t.id]?.let { tileKeys[t.id] = it }
    // Pruning both maps to the displayed ids keeps them from growing as participants come and go.
    tileKeys.keys.retainAll { key -> display.any { it.id == key } }
    ambientSlots.keys.retainAll { key -> display.any { it.id == key } }

    val input = controller.lastInput
    val nodes = display.map { tile ->
        val isPipFocus = inPip && tile.id == focusId
        val placed = if (isPipFocus) {
            // Uses the live stage, not the plan rect, so the focus fills the PiP window. This also
            // covers the synthetic zero-rect tile. Before the first measurement this rect is
            // empty.
            IntRect(0, 0, stageSize.value.width, stageSize.value.height)
        } else {
            tile.rect.toStagePx(stageOrigin.value, density.density)
        }
        // Tile size in dp; PiP focus measures the live stage, exactly as [placed] does.
        val placedDp = if (isPipFocus) {
            with(density) { DpSize(stageSize.value.width.toDp(), stageSize.value.height.toDp()) }
        } else {
            DpSize(tile.rect.w.dp, tile.rect.h.dp)
        }
        // Per-tile ambient slot, created on first use and kept while the tile exists.
        val cached = ambientSlots.getOrPut(tile.id) { AmbientSlot() }
        val style = tileStyle(tile, placedDp, isPipFocus, inPip, input, cached)
        StageNode(tile, tileKeys[tile.id], style, placed)
    }
    val placements = nodes.map { node ->
        TilePlacement(node.tile.id, node.placed, if (node.style.pipFocus) PIP_FOCUS_Z else node.tile.z.toFloat(), node, node.style.pipFocus)
    }

    val surface = Modifier.fillMaxSize().testTag("call_stage")
        .onGloballyPositioned { coords ->
            stageOrigin.value = coords.positionInWindow() / density.density
            stageSize.value = coords.size
        }
        // Swipe between grid pages, only outside PiP.
        .pageSwipe(pager != null && !inPip && plan?.mode == LayoutMode.GRID, controller)

    Box(modifier = surface, contentAlignment = Alignment.TopStart) {
        // Share region in stage px.
        val sharePlacement = shareRegion(controller.lastInput)?.toStagePx(stageOrigin.value, density.density)
        StageMainAmbient(nodes, input, stageOrigin.value, motion)
        AnimatedTileLayout(placements, snapEngaged, Modifier.fillMaxSize(), motion) { placement ->
            val node = placement.data as? StageNode ?: return@AnimatedTileLayout
            // The PiP focus tile fills the window and gets no share pan frame.
            val panShare = if (!node.style.pipFocus && sharePlacement != null) {
                ShareFrame(
                    sharePanSlack(node.placed, sharePlacement),
                    // Pan frame in tile-local coords: the share region shifted so
                    // node.placed's top-left maps to (0,0).
                    sharePlacement.translate(-node.placed.left, -node.placed.top),
                )
            } else {
                ShareFrame(Offset.Zero, null)
            }
            // The clamp starts from the animated display rect when there is one, so it bounds the
            // tile where it is drawn.
            val clamp = remember(motion, node) {
                { drag: Offset ->
                    val currentRect = motion.currentRect(node.tile.id) ?: node.placed
                    clampDrag(currentRect, drag, stageSize.value)
                }
            }
            // stageOrigin is read when the drop fires, so the latest measured origin is used, not
            // the one seen at remember time.
            val drop = remember(controller, motion, node, density) {
                { drag: Offset -> releasePip(controller, motion, node, drag, stageOrigin.value, density) }
            }
            // Releases the display rect at the dragged position without reporting a drop.
            val release = remember(motion, node) {
                { drag: Offset ->
                    val id = node.tile.id
                    // Same settling as releasePip, but controller.dropPip is not called.
                    val released = (motion.currentRect(id) ?: node.placed).translate(drag.round())
                    motion.releaseAt(id, released)
                }
            }
            val dragHandlers = PipDrag(clamp, drop, release)
            StageTile(viewModel, room, node, participants.size, muteOtherEnabled, displayInfos, screenSharingUser, inPip, panShare, dragHandlers)
        }

        val cal = callerCallingKey
        when {
            // Centered call-status overlay while the caller dials; takes precedence over PiP chrome.
            cal != null -> {
                CallRingOverlay(
                    viewModel,
                    cal,
                    displayInfos[cal],
                    inPip,
                    !cameraOn,
                )
            }

            inPip && plan != null -> {
                // The PiP chrome names the focused participant, and the sharer while sharing.
                val pipParticipant = focusId?.let { participantById[it] }
                // Falls back to an empty name when the focus id matches no current participant,
                // including the share tile id.
                val name = pipParticipant?.let { participantDisplayName(it, displayInfos[displayUid(it)]?.name) } ?: ""
                // The sharer is named only while the plan is in SHARE mode.
                val sharer = screenSharingUser?.takeIf { plan.mode == LayoutMode.SHARE }
                val sharerName = sharer?.let { participantDisplayName(it, displayInfos[displayUid(it)]?.name) }
                CallPipOverlay(viewModel, pipParticipant, name, sharerName)
            }
        }

        // Shown under the same condition that enables page swiping.
        if (pager != null && !inPip && plan?.mode == LayoutMode.GRID) {
            // The pill is positioned from the last GRID tile in plan order.
            val gridTile = plan.tiles.lastOrNull { it.role == TileRole.GRID }
            CallPagerOverlay(pager, gridTile, stageOrigin.value, controller, pillMemory)
        }
    }
}

/** Resolves the render style of one tile; the PiP focus tile always fits its content. */
private fun tileStyle(
    tile: Tile,
    size: DpSize,
    pipFocus: Boolean,
    inPip: Boolean,
    input: LayoutInput?,
    slot: AmbientSlot,
): CallTileStyle {
    // A tile with no content mode keeps null here. Only a non-null mode is forced to FIT.
    val contentMode = if (pipFocus) tile.contentMode?.let { ContentMode.FIT } else tile.contentMode
    val floating = inPip && !pipFocus
    // The ambient band is never shown in PiP.
    val ambient = !inPip && ambientBandOf(tile, input) >= 4.0
    return CallTileStyle(tile.role, contentMode, size, floating, pipFocus, ambient, slot)
}

@Composable
private fun StageMainAmbient(
    nodes: List<StageNode>,
    input: LayoutInput?,
    stageOrigin: Offset,
    motion: TileMotionState,
) {
    val density = LocalDensity.current.density
    val main = nodes.firstOrNull { it.tile.role == TileRole.MAIN }
    // The 1:1 media rect, not the tile rect.
    val mainRect = input?.let { inp ->
        main?.let {
            // Uses the 1:1 media rect from the last input, and only when a MAIN tile exists.
            oneOnOneMedia(inp).toStagePx(stageOrigin, density).toRect()
        }
    }
    // currentRect is the animated display rect, so the band follows the tile while it moves.
    MainAmbient(main?.style?.ambientSlot, main?.style?.ambient == true, mainRect) {
        main?.let { (motion.currentRect(it.tile.id) ?: it.placed).toRect() }
    }
}

@Composable
private fun StageTile(
    viewModel: LCallViewModel,
    room: Room,
    node: StageNode,
    participantCount: Int,
    muteOtherEnabled: Boolean,
    displayInfos: Map<String, CallUserDisplayInfo>,
    screenSharingUser: RemoteParticipant?,
    inPip: Boolean,
    shareCrop: ShareFrame,
    dragHandlers: PipDrag,
) {
    if (node.tile.role == TileRole.SHARE) {
        CallShareTile(viewModel, room, screenSharingUser, inPip, node.style.contentMode, shareCrop)
    } else {
        // A non-share tile with no known participant renders nothing.
        val p = node.participant ?: return
        val uid = displayUid(p)
        // A uid not yet resolved renders with an all-null display info until the cache flow
        // delivers it.
        val info = displayInfos[uid] ?: CallUserDisplayInfo(null, null, null)
        // Only PiP tiles can be dragged.
        val drag = if (node.tile.role == TileRole.PIP) dragHandlers else null
        CallTile(viewModel, room, p, uid, info, participantCount, muteOtherEnabled, node.style, drag)
    }
}

/** Settles a dragged PiP tile at its drop position and reports the drop center, in dp, to the controller. */
private fun releasePip(controller: CallLayoutController, motion: TileMotionState, node: StageNode, drag: Offset, origin: Offset, density: Density) {
    val id = node.tile.id
    val live = (motion.currentRect(id) ?: node.placed).translate(drag.round())
    motion.releaseAt(id, live)
    // Center px divided by density, plus the dp origin, gives window dp. This is the inverse of
    // toStagePx, and it is what the controller compares plan rects against.
    val center = live.center
    controller.dropPip(
        Point(
            (center.x / density.density).toDouble() + origin.x,
            (center.y / density.density).toDouble() + origin.y,
        )
    )
}

/** The uid used for display-info lookups: local = self, remote = participant identity. */
private fun displayUid(p: Participant): String = when (p) {
    is LocalParticipant -> globalServices.myId
    else -> p.identity?.value.orEmpty()
}

/**
 * Reactive per-participant display infos from the [ContactorCacheManager][com.jalnoria.android.call.manager.ContactorCacheManager].
 * Loads every participant (and the callee) missing from the cache and resolves them back through its flow.
 */
@Composable
private fun rememberDisplayInfos(participants: List<Participant>, calleeUid: String?): Map<String, CallUserDisplayInfo> {
    // Resolve the cache manager from the application context.
    val cacheStore = remember {
        EntryPointAccessors.fromApplication(ApplicationHelper.instance, LCallManager.EntryPoint::class.java).contactorCacheManager
    }
    val infoMap by cacheStore.participantDisplayMap.collectAsState()
    LaunchedEffect(participants, calleeUid) {
        val current = cacheStore.participantDisplayMap.value
        // Empty uids (remote participants with no identity) and uids already cached are skipped.
        // distinct stops the callee from loading twice when it is also in the list.
        val uids = (participants.map { displayUid(it) } + listOfNotNull(calleeUid)).filter { it.isNotEmpty() && it !in current }.distinct()
        // Each load runs as a child of this effect, so pending loads are cancelled when
        // participants or the callee change.
        uids.forEach { uid -> launch { cacheStore.loadParticipantDisplay(uid) } }
    }
    return infoMap
}
