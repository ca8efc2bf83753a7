/*
 * Builds the floating label shown during a screen share from live LiveKit state. It shows the
 * first active speaker, or the local participant when nobody speaks, with that participant's mic,
 * speaking, name and camera state collected as flows into a ScreenShareFloatingSpeakerUiState. The
 * label sits in a BannerContainer that receives the parent's size, margins and width in pixels.
 * The container reports drag deltas back into two remembered floats and reads them again on each
 * recomposition. A tap toggles the call overlays, and the speaker's camera appears above the row
 * only while it is published and unmuted.
 */
package com.jalnoria.android.call.ui.screenshare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.ui.participantDisplayName
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import kotlinx.coroutines.flow.flowOf

internal val AVATAR_SIZE = 20.dp
internal val ICON_SIZE = 16.dp
private val BANNER_WIDTH = 200.dp
private val BANNER_MARGIN = 12.dp

/** What the floating speaker label shows while this device shares its screen. */
data class ScreenShareFloatingSpeakerUiState(
    val isScreenSharing: Boolean,
    val displayName: String?,
    val micMuted: Boolean,
    val isSpeaking: Boolean,
    val participantKey: String? = null,
    val cameraEnabled: Boolean = false,
    val videoParticipant: Participant? = null,
)

/**
 * The draggable label over a full-screen share: who speaks now (else this device), its mic and
 * speaking state. A tap shows the call controls again.
 */
@Composable
fun ScreenShareSpeakerBanner(viewModel: LCallViewModel, modifier: Modifier) {
    val room = viewModel.session.room
    val speakers by room::activeSpeakers.flow.collectAsState()
    /**
     * activeSpeakers is empty when nobody talks, so the label then names this device's own
     * participant.
     */
    val speaker = speakers.firstOrNull() ?: room.localParticipant
    val speaking by speaker::isSpeaking.flow.collectAsState()
    val audio by speaker::audioTrackPublications.flow.collectAsState()
    /**
     * Publications come as pairs whose first element is the publication; only the microphone
     * source counts.
     */
    val mic = audio.firstOrNull { it.first.source == Track.Source.MICROPHONE }?.first
    /**
     * Keyed on the publication, so a replaced mic gets a fresh muted flow; with no mic, or before
     * the first value arrives, the mic reads as muted.
     */
    val micMuted by remember(mic) { mic?.let { it::muted.flow } ?: flowOf(true) }.collectAsState(initial = true)
    val name by speaker::name.flow.collectAsState()
    val videos by speaker::videoTrackPublications.flow.collectAsState()
    val camera = videos.firstOrNull { it.first.source == Track.Source.CAMERA }?.first
    val cameraMuted by remember(camera) { camera?.let { it::muted.flow } ?: flowOf(true) }.collectAsState(initial = true)
    val reconnectCount by viewModel.callUiController.reconnectCount.collectAsState()
    val state = ScreenShareFloatingSpeakerUiState(
        isScreenSharing = speaker === room.localParticipant,
        displayName = participantDisplayName(speaker, name),
        micMuted = micMuted,
        isSpeaking = speaking,
        participantKey = speaker.sid.value,
        cameraEnabled = camera != null && !cameraMuted,
        videoParticipant = speaker,
    )
    /**
     * The container reports drag offsets through onDragDeltaChange and gets them back as
     * dragDeltaX and dragDeltaY; remember keeps them across recompositions of this banner.
     */
    val drag = remember { mutableFloatStateOf(0f) to mutableFloatStateOf(0f) }
    val density = LocalDensity.current.density
    BoxWithConstraints(modifier.fillMaxSize()) {
        BannerContainer(
            modifier = Modifier.width(BANNER_WIDTH).testTag("call_share_speaker_banner"),
            onClick = { viewModel.callUiController.toggleOverlays() },
            dragDeltaX = drag.first.floatValue,
            dragDeltaY = drag.second.floatValue,
            parentMaxWPx = constraints.maxWidth.toFloat(),
            parentMaxHPx = constraints.maxHeight.toFloat(),
            marginEndPx = BANNER_MARGIN.value * density,
            marginTopPx = BANNER_MARGIN.value * density,
            bannerWidthPx = BANNER_WIDTH.value * density,
            onDragDeltaChange = { x, y -> drag.first.floatValue = x; drag.second.floatValue = y },
        ) {
            androidx.compose.foundation.layout.Box(
                Modifier.background(JalnoriaTheme.colors.backgroundPagePrimary, JalnoriaTheme.radius.mediumShape).padding(8.dp),
            ) {
                Column {
                    // The speaker's camera above the label, switched with a fade when the speaker changes.
                    if (state.cameraEnabled) {
                        ScreenShareFloatingSpeakerVideoTransition(Modifier.fillMaxWidth().aspectRatio(16f / 9f), room, state, reconnectCount)
                    }
                    BannerRow(state)
                }
            }
        }
    }
}
