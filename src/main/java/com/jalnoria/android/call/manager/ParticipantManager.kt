package com.jalnoria.android.call.manager

import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The room's members for the call screen, and who of them shares a screen. */
@OptIn(ExperimentalCoroutinesApi::class)
class ParticipantManager(room: Room, scope: CoroutineScope) {
    private val remotes = room::remoteParticipants.flow

    /** This device first, then the others; re-emitted when anyone joins or leaves. */
    val participants: StateFlow<List<Participant>> = remotes.map { listOf<Participant>(room.localParticipant) + it.values }
        .stateIn(scope, SharingStarted.Eagerly, listOf(room.localParticipant))

    /** The other member that shares a screen, if any. */
    val screenSharingUser: StateFlow<RemoteParticipant?> = remotes.flatMapLatest { map ->
        if (map.isEmpty()) flowOf(null)
        else combine(map.values.map { p -> p::videoTrackPublications.flow.map { pubs -> p.takeIf { pubs.any { it.first.source == Track.Source.SCREEN_SHARE } } } }) { sharers ->
            sharers.firstOrNull { it != null }
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)
}
