/*
 * Shows a small row with a call participant's microphone state and name. The participant's LiveKit
 * properties are collected as Compose state. The subscribed audio publications narrow to one
 * microphone publication, and a LaunchedEffect copies that publication's muted flow into local
 * state. The icon then reflects muted, silent or speaking, checked in that order.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.R
import com.jalnoria.android.call.util.StringUtil
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.util.flow

@Composable
fun ShowSpeakerStatusView(participant: Participant, displayName: String, speakingEnabled: Boolean = true) {
    val loader = LocalImageLoaderProvider.localImageLoader()
    val isSpeaking by participant::isSpeaking.flow.collectAsState()
    // Passing speakingEnabled = false hides the speaking indicator even while LiveKit reports the
    // participant as speaking.
    val speaking = isSpeaking && speakingEnabled

    val audioTrackPublications by participant::audioTrackPublications.flow.collectAsState(
        initial = emptyList<Pair<TrackPublication, Track?>>()
    )
    // The remember has no keys, yet the derived list still updates because it reads
    // audioTrackPublications, which is delegated to collected state. Unsubscribed publications are
    // dropped.
    val subscribedAudioTracks = remember {
        derivedStateOf {
            audioTrackPublications
                .filter { it.first.subscribed }
                .map { it.first }
        }
    } as State<List<TrackPublication>>
    val microphoneTrackState = remember {
        derivedStateOf {
            // Null when no subscribed publication has the microphone source.
            subscribedAudioTracks.value.firstOrNull { it.source == Track.Source.MICROPHONE }
        }
    } as State<TrackPublication?>
    val audioMuted = remember {
        // Starts as true, so the icon shows microphone_off until a microphone publication's muted
        // flow emits.
        mutableStateOf(true)
    }
    // Keying on the publication restarts the collector whenever the microphone publication
    // changes. When it becomes null the effect returns early, and audioMuted keeps its last value.
    LaunchedEffect(key1 = microphoneTrackState.value) {
        val localPublication = microphoneTrackState.value ?: return@LaunchedEffect
        localPublication::muted.flow.collect {
            audioMuted.value = it
        }
    }

    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the muted icon keeps its own colours (Color.Unspecified). The silent and speaking
        // icons are tinted textInfo.
        Icon(
            painter = when {
                audioMuted.value -> {
                    painterResource(R.drawable.microphone_off)
                }
                !speaking -> {
                    painterResource(R.drawable.ic_silent)
                }
                else -> {
                    // The speaking drawable goes through the Coil image loader from
                    // LocalImageLoaderProvider, not painterResource.
                    rememberAsyncImagePainter(R.drawable.speaking, imageLoader = loader)
                }
            },
            contentDescription = "",
            modifier = Modifier
                .padding(0.5.dp)
                .width(12.dp)
                .height(12.dp),
            tint = if (audioMuted.value) Color.Unspecified else JalnoriaTheme.colors.textInfo
        )

        Text(
            StringUtil.truncateWithEllipsis(displayName, 14),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.p4
        )
    }
}
