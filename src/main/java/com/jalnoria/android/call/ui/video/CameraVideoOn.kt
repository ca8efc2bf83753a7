package com.jalnoria.android.call.ui.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Reactive: true whenever this participant currently has an unmuted, subscribed camera video publication. Collected from the SDK flows so it recomposes live:
 *  - the participant's `videoTrackPublications` flow re-emits on add/remove;
 *  - the camera publication's `muted` flow re-emits on mute changes.
 * Screen-share publications are ignored (keyed Source.CAMERA).
 */
@Composable
fun rememberCameraVideoOn(participant: Participant?): Boolean {
    // Returns before any state is collected, so a null participant never subscribes to anything.
    if (participant == null) return false
    val publications by participant::videoTrackPublications.flow.collectAsState(participant.videoTrackPublications)
    // Only a subscribed camera publication counts, and the first match wins.
    val cameraPublication = publications.firstOrNull { (pub, _) -> pub.subscribed && pub.source == Track.Source.CAMERA }?.first
    // Keyed on the publication so recomposition reuses the flow instead of restarting collection.
    // With no camera publication the video counts as muted.
    val mutedFlow = remember(cameraPublication) { cameraPublication?.let { it::muted.flow } ?: flowOf(true) }
    val muted by mutedFlow.collectAsState(cameraPublication?.muted ?: true)
    return !muted
}
