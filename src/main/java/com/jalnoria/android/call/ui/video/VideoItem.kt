package com.jalnoria.android.call.ui.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.jalnoria.android.call.core.callMemberId
import com.jalnoria.android.call.ui.layout.LocalCallFrameSizeSink

import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.util.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * How long (ms) the last-known remote track stays on screen once the room is
 * CONNECTED again after a reconnect but the remote track has not come back.
 */
private const val RECONNECT_HOLD_GRACE_MS = 5_000L

@Composable
private fun rememberDisplayVideoTrack(
    participant: Participant,
    sourceType: Track.Source,
    liveVideoTrack: VideoTrack?,
    roomState: Room.State,
    isLocalParticipant: Boolean,
): VideoTrack? {
    // Only remote participants may fall back to a previous track.
    val keepLastRemoteTrack = !isLocalParticipant
    // Keyed to the (participant, source) slot so a recycled slot starts
    // without another participant's track.
    var stickyVideoTrack by remember(participant, sourceType) { mutableStateOf<VideoTrack?>(null) }
    // Armed only once the room has been RECONNECTING, so a room that is just
    // joining does not hold on to missing tracks.
    var graceArmed by remember(participant, sourceType) { mutableStateOf(false) }

    // This only ever arms the grace. It is disarmed by the track effect below, either after the
    // grace expires or when a live track shows up in CONNECTED.
    LaunchedEffect(roomState) {
        if (roomState == Room.State.RECONNECTING) {
            graceArmed = true
        }
    }

    LaunchedEffect(liveVideoTrack, roomState, isLocalParticipant) {
        when {
            liveVideoTrack != null -> {
                stickyVideoTrack = liveVideoTrack
                // A live track that arrives while still RECONNECTING leaves the grace armed. Only
                // a live track seen in CONNECTED disarms it.
                if (roomState == Room.State.CONNECTED) {
                    graceArmed = false
                }
            }
            // The local participant never holds a stale track. Its own camera must disappear as
            // soon as it is unpublished.
            isLocalParticipant -> {
                stickyVideoTrack = null
            }
            // Remote track missing: while the room is not CONNECTED the last-known track is kept.
            // Once CONNECTED without having passed through RECONNECTING, it is dropped at once.
            roomState != Room.State.CONNECTED || !graceArmed -> {
                if (roomState == Room.State.CONNECTED) {
                    stickyVideoTrack = null
                }
            }
            else -> {
                // This effect restarts whenever the live track or the room state changes, which
                // cancels the delay. A track that returns within the grace period therefore keeps
                // the sticky track on screen.
                delay(RECONNECT_HOLD_GRACE_MS)
                stickyVideoTrack = null
                graceArmed = false
            }
        }
    }

    // Local participant: always the live track. Remote participant: fall back
    // to the last-known track while the live one is missing.
    return if (keepLastRemoteTrack) liveVideoTrack ?: stickyVideoTrack else liveVideoTrack
}

/**
 * Unified VideoItem that automatically selects between CAMERA and SCREEN_SHARE tracks
 * based on the sourceType filter.
 *
 * Rendering options are forwarded to [VideoRenderer]; for camera tracks [onFrameSize]
 * is additionally reported to [LocalCallFrameSizeSink].
 */
@Composable
fun VideoItemTrackSelector(
    coroutineScope: CoroutineScope,
    room: Room,
    participant: Participant,
    sourceType: Track.Source,
    modifier: Modifier = Modifier,
    scaleType: ScaleType? = ScaleType.Fill,
    viewType: ViewType,
    draggable: Boolean = true,
    reconnectCount: Int = 0,
    onFrameAspect: ((Float) -> Unit)? = null,
    onFrameSize: ((width: Int, height: Int, timestampNs: Long) -> Unit)? = null,
    zoomResetKey: Any? = null,
    firstFrameGate: FirstFrameGate? = null,
    hidden: Boolean = false,
    panSlack: Offset = Offset.Zero,
    onEdgeColors: ((EdgeColors) -> Unit)? = null,
) {
    // Camera frame sizes are also reported to the call-wide sink; the wrapper is
    // remembered so it is not rebuilt on every recomposition.
    val mainSink = LocalCallFrameSizeSink.current
    val participantId = callMemberId(participant)
    val onFrameSizeWithMainSink: ((Int, Int, Long) -> Unit)? = remember(onFrameSize, mainSink, participantId, sourceType) {
        // Only CAMERA frame sizes reach the call-wide sink. Screen share uses onFrameSize alone.
        val main = mainSink?.takeIf { sourceType == Track.Source.CAMERA }
        when {
            main == null -> onFrameSize
            // No caller callback is given, so only the sink receives frame sizes, tagged with this
            // participant's id.
            onFrameSize == null -> { w, h, ts -> main.onFrameSize(participantId, w, h, ts) }
            else -> { w, h, ts ->
                onFrameSize(w, h, ts)
                main.onFrameSize(participantId, w, h, ts)
            }
        }
    }
    val publications by participant::videoTrackPublications.flow.collectAsState(initial = emptyList())
    val videoPublications by remember { derivedStateOf { publications.filter { it.first.subscribed }.map { it.first } } }

    // Find video publication for the requested source type
    val videoPub by remember(sourceType) {
        derivedStateOf { videoPublications.firstOrNull { it.source == sourceType } }
    }
    val isLocalParticipant = room.localParticipant == participant

    // Uses the same subscribed-and-source filter as videoPub, but also takes the track paired with
    // the publication. A track that is not a VideoTrack yields null.
    val videoTrack = publications.firstOrNull { it.first.subscribed && it.first.source == sourceType }?.second as? VideoTrack
    val roomState by room::state.flow.collectAsState(initial = room.state)
    val displayVideoTrack = rememberDisplayVideoTrack(
        participant = participant,
        sourceType = sourceType,
        liveVideoTrack = videoTrack,
        roomState = roomState,
        isLocalParticipant = isLocalParticipant,
    )
    var videoMuted by remember { mutableStateOf(false) }
    var isLocalFrontCam by remember { mutableStateOf(false) }
    // Bumped each time the CAMERA publication goes from muted to unmuted.
    // Used as a `key` on VideoRenderer below so the renderer is recreated.
    var cameraUnmuteKey by remember { mutableIntStateOf(0) }

    LaunchedEffect(videoPub) {
        val pub = videoPub ?: return@LaunchedEffect
        var lastMuted = pub.muted
        // Seeded with the current value, so an initial emission of that same value is not counted
        // as an unmute.
        pub::muted.flow.collect {
            videoMuted = it
            // Only a muted-to-unmuted transition on CAMERA bumps the key. Screen share is hidden
            // while muted instead (see the render condition below).
            if (lastMuted && !it && sourceType == Track.Source.CAMERA) {
                cameraUnmuteKey += 1
            }
            lastMuted = it
        }
    }

    LaunchedEffect(participant, displayVideoTrack) {
        val localTrack = displayVideoTrack as? LocalVideoTrack
        // Only the local participant's own LocalVideoTrack reports a camera position. For anyone
        // else the effect ends immediately.
        if (room.localParticipant == participant && localTrack != null) {
            localTrack::options.flow.collect {
                isLocalFrontCam = it.position == CameraPosition.FRONT
            }
        }
    }

    // Camera tracks are rendered even while muted. Screen share is rendered only when unmuted;
    // otherwise it falls back to the placeholder.
    if (displayVideoTrack != null && (sourceType == Track.Source.CAMERA || !videoMuted)) {
        // Recreate the renderer when the camera is unmuted again and, for the
        // local participant, whenever the reconnect count changes.
        val userKey = if (isLocalParticipant) reconnectCount else 0
        // Changing any of these keys disposes the renderer and creates a fresh one for the same
        // track.
        key(participant, sourceType, cameraUnmuteKey, userKey) {
            VideoRenderer(
                modifier = modifier,
                coroutineScope = coroutineScope,
                room = room,
                videoTrack = displayVideoTrack,
                sourceType = sourceType,
                mirror = isLocalParticipant && isLocalFrontCam,
                scaleType = scaleType,
                viewType = viewType,
                draggable = draggable,
                reconnectGeneration = reconnectCount,
                onFrameAspect = onFrameAspect,
                onFrameSize = onFrameSizeWithMainSink,
                zoomResetKey = zoomResetKey,
                firstFrameGate = firstFrameGate,
                hidden = hidden,
                panSlack = panSlack,
                onEdgeColors = onEdgeColors,
            )
        }
    } else if (sourceType == Track.Source.SCREEN_SHARE) {
        // Placeholder for screen share with no video.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier
                    .width(132.dp)
                    .height(47.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.tabler_aspect_ratio),
                    contentDescription = "screen_sharing_placeholder",
                    modifier = Modifier
                        .padding(0.83333.dp)
                        .width(20.dp)
                        .height(20.dp),
                    contentScale = ContentScale.None,
                )
                Text(
                    text = ResUtils.getString(R.string.call_screen_sharing_placeholder),
                    style = JalnoriaTheme.typography.p3,
                    color = JalnoriaTheme.colors.textTertiary,
                )
            }
        }
    }
}
