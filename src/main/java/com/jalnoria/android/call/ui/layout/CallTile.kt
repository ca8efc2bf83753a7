/*
 * Renders one call participant as a tile whose shape, content and gestures depend on the role,
 * hidden state and PIP focus in its style. CallTile stacks the camera video, an avatar overlay
 * and, on ordinary tiles, the decorations and mute menu. A FirstFrameGate is shared with the video
 * selector, so the first accepted frame drives the avatar fade-out. Gestures come from
 * floatingWindowDrag on a visible floating PIP card and from tileGestures on grid cards, while
 * avatarDiameter sizes the small avatar from the tile size.
 */
package com.jalnoria.android.call.ui.layout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.CallUserDisplayInfo
import com.jalnoria.android.call.layout.ContentMode
import com.jalnoria.android.call.layout.TileRole
import com.jalnoria.android.call.ui.isMuteMenuTarget
import com.jalnoria.android.call.ui.rememberParticipantDisplayName
import com.jalnoria.android.call.ui.video.FirstFrameGate
import com.jalnoria.android.call.ui.video.ScaleType
import com.jalnoria.android.call.ui.video.ViewType
import com.jalnoria.android.call.ui.video.VideoItemTrackSelector
import com.jalnoria.android.call.ui.video.rememberCameraVideoOn
import dagger.hilt.android.EntryPointAccessors
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * Draws one participant's tile; the video layer is always composed, and the style decides the card
 * shape, whether the large full-window info replaces the small avatar, and which gestures,
 * decorations and menu apply.
 */
@Composable
fun CallTile(
    viewModel: LCallViewModel,
    room: Room,
    participant: Participant,
    uid: String,
    displayInfo: CallUserDisplayInfo,
    participantCount: Int,
    muteOtherEnabled: Boolean,
    style: CallTileStyle,
    pipDrag: PipDrag?,
) {
    // Passed to the video selector, so each change in the reconnect count reaches it through
    // recomposition.
    val reconnectCount by viewModel.callUiController.reconnectCount.collectAsState()
    val scope = rememberCoroutineScope()

    // The gate only accepts frames while the participant's camera is on.
    val gate = remember { FirstFrameGate() }
    val cameraVideoOn = rememberCameraVideoOn(participant)
    // Keyed on the camera flag, so the effect runs again only when the flag changes value.
    LaunchedEffect(cameraVideoOn) { gate.setAccepting(cameraVideoOn) }
    // Both conditions are required: a tile whose content mode is null keeps its avatar even after
    // frames arrive.
    val frameReady = style.contentMode != null && gate.hasFrame
    // The avatar overlay fades out once a frame is ready.
    val avatarAlpha by animateFloatAsState(
        targetValue = if (frameReady) 0f else 1f,
        animationSpec = tween(CONTENT_FADE_MS),
        label = "callTileAvatarAlpha",
    )
    // The overlay is dropped only once the fade has fully reached 0f, and it returns as soon as a
    // fade-in starts. With derivedStateOf, readers recompose only when that boolean flips, not on
    // every animation frame.
    val avatarVisible by remember { derivedStateOf { avatarAlpha > 0f } }
    val ambient = rememberTileAmbient(style, cameraVideoOn, frameReady)

    // pipFocus is checked first, so a focused card is square even when its role is PIP. Grid, PIP
    // and overflow cards get 12dp corners, and every other role is rectangular.
    val shape: Shape = when {
        style.pipFocus -> RectangleShape
        style.role == TileRole.GRID || style.role == TileRole.PIP || style.role == TileRole.OVERFLOW ->
            RoundedCornerShape(CARD_RADIUS)
        else -> RectangleShape
    }
    // Full-window tiles show FullWindowAvatarInfo in place of the small avatar and never get
    // TileDecorations.
    val fullWindow = (style.role == TileRole.SOLO || style.role == TileRole.MAIN) && !style.pipFocus
    val displayName = rememberParticipantDisplayName(participant, displayInfo.name)

    val menuState = remember { TileMuteMenuState() }
    // The menu is offered only on visible, unfocused grid tiles, and only when isMuteMenuTarget
    // accepts the participant.
    val menuAvailable = style.role == TileRole.GRID && !style.hidden && !style.pipFocus &&
        isMuteMenuTarget(participant, muteOtherEnabled)
    val fit = style.contentMode == ContentMode.FIT
    // Close the menu once it is no longer available.
    LaunchedEffect(menuAvailable) {
        // This runs each time availability turns false, for example when a grid tile becomes
        // hidden, so an open menu does not outlive its tile's eligibility.
        if (!menuAvailable) menuState.close()
    }

    // The drag offset sits ahead of graphicsLayer, clip and the background in the chain, so it
    // moves the whole card together with its rounded clip and ambient paint.
    val cardModifier = Modifier
        .fillMaxSize()
        .testTag("call_tile_${style.role.json}")
        .then(
            // Only a visible floating PIP card can be dragged; a tap swaps it with the main tile.
            if (style.role == TileRole.PIP && !style.hidden && !style.pipFocus && pipDrag != null) {
                // A tap on the floating card swaps it with the main tile through the layout.
                Modifier.floatingWindowDrag(pipDrag, onTap = { viewModel.layout.toggleSwap() })
            } else {
                Modifier
            }
        )
        .tileGestures(viewModel, style, menuAvailable, menuState, participant)
        // Hidden tiles stay composed but invisible.
        .graphicsLayer { this.alpha = if (style.hidden) 0f else 1f }
        .clip(shape)
        .background(JalnoriaTheme.colors.background)
        .cardAmbient(ambient.cardPaint, JalnoriaTheme.colors.background)

    // Only FIT maps to FitInside; every other content mode, including null, fills the tile.
    val scaleType = if (fit) ScaleType.FitInside else ScaleType.Fill

    Box(modifier = cardModifier, contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The zoom reset key is a new value whenever the tile's size, role or PIP focus
            // changes.
            VideoItemTrackSelector(
                coroutineScope = scope,
                room = room,
                participant = participant,
                sourceType = Track.Source.CAMERA,
                scaleType = scaleType,
                viewType = ViewType.Texture,
                reconnectCount = reconnectCount,
                zoomResetKey = Triple(style.size, style.role, style.pipFocus),
                firstFrameGate = gate,
                hidden = style.hidden,
                onEdgeColors = ambient.onEdgeColors,
            )
        }

        // The overlay has an opaque background, so while it is visible it hides the video
        // underneath.
        if (avatarVisible) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = avatarAlpha }
                    .background(JalnoriaTheme.colors.background),
                contentAlignment = Alignment.Center
            ) {
                if (fullWindow) {
                    // Collected only inside this branch, so tiles that are not full-window do not
                    // subscribe to the flag.
                    val speakingEnabled by viewModel.callUiController.speakingEnabled.collectAsState()
                    FullWindowAvatarInfo(
                        participant, displayInfo, displayName, speakingEnabled,
                    )
                } else displayInfo.avatarData?.let { avatarData ->
                    val callEntryPoint = remember {
                        // The entry point lookup is remembered and happens once while this branch
                        // stays composed. When avatarData is null, only the plain background is
                        // drawn.
                        EntryPointAccessors.fromApplication(
                            ApplicationHelper.instance,
                            LCallManager.EntryPoint::class.java
                        )
                    }
                    callEntryPoint.callToChatController.Avatar(
                        avatarData,
                        avatarDiameter(style.size)
                    )
                }
            }
        }

        // Decorations appear only on visible, unfocused tiles that are not full-window, and they
        // receive the menu state only when the menu is available.
        if (!style.hidden && !style.pipFocus && !fullWindow) {
            TileDecorations(
                viewModel = viewModel,
                participant = participant,
                uid = uid,
                displayName = displayName,
                participantCount = participantCount,
                shape = shape,
                muteOtherEnabled = muteOtherEnabled,
                menu = if (menuAvailable) menuState else null,
            )
        }

        // Anchored to the card content box.
        if (menuAvailable) TileMuteMenu(viewModel, participant, displayName, menuState, TileMenuAnchor.CARD)
    }
}

// Avatar sizing (dp).
private const val AVATAR_SHORT_SIDE_RATIO = 0.46f
private const val AVATAR_MIN_DP = 48f
private const val AVATAR_MAX_DP = 120f
/**
 * The same duration is used for both the fade-out and the fade-in of the avatar.
 */
private const val CONTENT_FADE_MS = 200

private val CARD_RADIUS = 12.dp

/**
 * Makes the floating-window card draggable and tappable. The drag offset is applied
 * locally while dragging and handed to [PipDrag.onRelease] or [PipDrag.onCancel] when
 * the gesture ends, after which the local offset is reset.
 */
@Composable
fun Modifier.floatingWindowDrag(pipDrag: PipDrag, onTap: () -> Unit): Modifier {
    // Holds only the offset of the gesture in progress. It goes back to zero when the gesture
    // ends, so PipDrag owns the card's resting position.
    var drag by remember { mutableStateOf(Offset.Zero) }
    // The pointerInput(Unit) blocks never restart, so they read pipDrag and onTap through these
    // holders to always get the latest values.
    val latestDrag = rememberUpdatedState(pipDrag)
    val latestTap = rememberUpdatedState(onTap)
    return this
        .absoluteOffset { IntOffset(drag.x.roundToInt(), drag.y.roundToInt()) }
        .pointerInput(Unit) { detectTapGestures(onTap = { latestTap.value() }) }
        .pointerInput(Unit) {
            // The end and cancel handlers copy the total offset before resetting it. For example,
            // moves of (10,0) and then (5,-3) report (15,-3), provided clamp leaves both steps
            // unchanged.
            detectDragGestures(
                onDragEnd = { val total = drag; drag = Offset.Zero; latestDrag.value.onRelease(total) },
                onDragCancel = { val total = drag; drag = Offset.Zero; latestDrag.value.onCancel(total) },
            ) { change, dragAmount ->
                change.consume()
                // clamp is applied to the accumulated offset, not to each delta, so the card stops
                // at whatever bound PipDrag imposes.
                drag = latestDrag.value.clamp(drag + dragAmount)
            }
        }
}

/**
 * Adds role-specific pointer handling. Grid is the only role that gets a detector here; the PIP
 * card's tap comes from floatingWindowDrag.
 */
private fun Modifier.tileGestures(
    viewModel: LCallViewModel,
    style: CallTileStyle,
    menuAvailable: Boolean,
    menu: TileMuteMenuState,
    participant: Participant,
): Modifier {
    // Hidden cards and the fullscreen-PIP source card take no taps.
    if (style.hidden || style.pipFocus) return this
    return when (style.role) {
        // Floating-window tap (the swap move) is installed at the modifier chain
        // position by [floatingWindowDrag].
        TileRole.PIP -> this
        // Main/solo card has no interactive gestures of its own.
        TileRole.MAIN -> this
        // Grid cards: tap toggles the overlays, long-press opens the mute menu.
        TileRole.GRID -> pointerInput(menuAvailable) {
            // The detector restarts when menuAvailable changes. A long press opens the menu at the
            // press point only if the participant's microphone is enabled at that moment.
            detectTapGestures(
                onLongPress = { offset ->
                    if (menuAvailable && participant.isMicrophoneEnabled) menu.open(TileMenuAnchor.CARD, offset)
                },
                onTap = { viewModel.callUiController.toggleOverlays() },
            )
        }
        else -> this
    }
}

/** Avatar occupies ~46% of the shorter side, clamped to [48, 120] dp. */
fun avatarDiameter(size: DpSize): Dp {
    // Example: a 200×300dp tile has a short side of 200, which gives 92dp. An 80×80 tile gives
    // 36.8, which is raised to 48. A 400×600 tile gives 184, which is capped at 120.
    val shortSide = min(size.width.value, size.height.value)
    return (shortSide * AVATAR_SHORT_SIDE_RATIO).coerceIn(AVATAR_MIN_DP, AVATAR_MAX_DP).dp
}
