package com.jalnoria.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.util.flow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

private const val PANEL_RESORT_DEBOUNCE_MS = 300L

private const val AUDIO_LEVEL_THRESHOLD = 0.1f

/**
 * Default ordering for the participants list, the same ordering
 * [rememberParticipantsListOrder] applies when it re-sorts, but without any
 * retained state — it is recomputed from the current state every call.
 */
fun sortParticipantsByPriority(participants: List<Participant>): List<Participant> {
    // This is the final tiebreaker, so equal participants keep their incoming order. associate
    // keeps the last index for a duplicate entry.
    val sourceIndices = participants.withIndex().associate { it.value to it.index }
    return participants.sortedWith { p1, p2 ->
        // The local participant always comes first, then the rest ordered by
        // the rules below.
        val p1LocalRank = if (p1 is LocalParticipant) 0 else 1
        val p2LocalRank = if (p2 is LocalParticipant) 0 else 1
        // Booleans order false before true, so comparing p2 against p1 puts enabled participants
        // first.
        p1LocalRank.compareTo(p2LocalRank).takeIf { it != 0 }
            ?: p2.isScreenShareEnabled.compareTo(p1.isScreenShareEnabled).takeIf { it != 0 }
            ?: p2.isCameraEnabled.compareTo(p1.isCameraEnabled).takeIf { it != 0 }
            // Camera-off participants fall through to activity-based ordering.
            ?: if (!p1.isScreenShareEnabled && !p1.isCameraEnabled) {
                // Reached only when both share the same screen-share and camera flags, so testing
                // p1 alone covers p2. Speakers rank by audio level in 0.1 bands, louder first:
                // 0.42 gives -4 and 0.35 gives -3. Levels in the same band tie. Non-speakers get
                // Int.MAX_VALUE, so they sort after every speaker.
                val p1Activity = if (p1.isSpeaking) -(p1.audioLevel / AUDIO_LEVEL_THRESHOLD).toInt() else Int.MAX_VALUE
                val p2Activity = if (p2.isSpeaking) -(p2.audioLevel / AUDIO_LEVEL_THRESHOLD).toInt() else Int.MAX_VALUE
                p1Activity.compareTo(p2Activity).takeIf { it != 0 }
                    ?: p2.isMicrophoneEnabled.compareTo(p1.isMicrophoneEnabled).takeIf { it != 0 }
                    ?: (p2.lastSpokeAt ?: 0L).compareTo(p1.lastSpokeAt ?: 0L).takeIf { it != 0 }
                    ?: (sourceIndices[p1] ?: Int.MAX_VALUE).compareTo(sourceIndices[p2] ?: Int.MAX_VALUE)
            } else {
                // Source order so video-enabled participants stay stable.
                (sourceIndices[p1] ?: Int.MAX_VALUE).compareTo(sourceIndices[p2] ?: Int.MAX_VALUE)
            }
    }
}

/**
 * Ordering for the participants list with two stability phases:
 *
 * - Freeze: while [menuOpen] is true, no re-sort happens; the previous order is
 *   kept, only dropping departed members and appending new ones.
 * - Debounced re-sort: when [open] is true, on menu close and for camera,
 *   mute and speaking changes, we wait [PANEL_RESORT_DEBOUNCE_MS] without a
 *   further event before re-sorting.
 */
@Composable
fun rememberParticipantsListOrder(
    participants: List<Participant>,
    open: Boolean,
    menuOpen: StateFlow<Boolean>,
): List<Participant> {
    // remember has no keys, so this initial sort runs once. Later participant changes reach the
    // order only through the effect below.
    val order = remember { mutableStateOf(sortParticipantsByPriority(participants)) }

    // A change to participants or open cancels the running collection and restarts it, beginning
    // with an immediate re-sort.
    LaunchedEffect(participants, open) {
        resortParticipants(menuOpen, participants, order)

        // While closed, the order is refreshed once per restart and no live signals are collected.
        if (!open) return@LaunchedEffect

        // Re-sort for camera/mute/speaking changes and on menu close, but only
        // after a debounce window has passed without another event.
        merge(
            sortSignals(participants),
            menuOpen.filter { !it }.map { },
        )
            .debounce(PANEL_RESORT_DEBOUNCE_MS)
            .collect { resortParticipants(menuOpen, participants, order) }
    }

    // Keep retained members in their previous order; append only members with
    // no previous position.
    val retained = order.value.filter { it in participants }
    val added = participants.filter { it !in order.value }
    return retained + added
}

/** Re-sorts the current order unless the menu is open; writes only on actual change. */
private fun resortParticipants(
    menuOpen: StateFlow<Boolean>,
    participants: List<Participant>,
    order: MutableState<List<Participant>>,
) {
    // Skipped while the menu is open. The menu-close signal then triggers the deferred re-sort.
    if (menuOpen.value) return
    val retained = order.value.filter { it in participants }
    val added = participants.filter { it !in retained }
    val sorted = sortParticipantsByPriority(retained + added)
    // Writing only on change avoids recomposing with an identical list.
    if (sorted != order.value) order.value = sorted
}

/** Emits whenever anyone starts/stops speaking or any audio/video publication's muted state toggles. */
private fun sortSignals(participants: List<Participant>): Flow<Unit> {
    // Re-subscribe to mute signals whenever the video publication list changes.
    val cameraSignals = participants.map { participant ->
        participant::videoTrackPublications.flow.transformLatest { publications ->
            emitAll(mutedSignals(publications.map { it.first }))
        }
    }

    // Watch audio publication mute changes (mic enable/disable) so participants
    // without a camera still trigger a re-sort when their microphone toggles.
    val audioMuteSignals = participants.map { participant ->
        participant::audioTrackPublications.flow.transformLatest { publications ->
            emitAll(mutedSignals(publications.map { it.first }))
        }
    }

    return merge(
        participants.map { it::isSpeaking.flow.map { } }.merge(),
        cameraSignals.merge(),
        audioMuteSignals.merge(),
    )
}

/** Emits whenever any of the given publications' muted state toggles. */
private fun mutedSignals(publications: List<TrackPublication>): Flow<Unit> {
    // An empty list still emits once, so a publication list shrinking to empty still counts as a
    // change.
    if (publications.isEmpty()) return flowOf(Unit)
    return publications.map { publication -> publication::muted.flow.map { } }.merge()
}
