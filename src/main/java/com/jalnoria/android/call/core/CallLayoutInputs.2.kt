package com.jalnoria.android.call.core

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.layout.CallMember
import com.jalnoria.android.call.layout.ControllerState
import com.jalnoria.android.call.layout.LayoutMode
import com.jalnoria.android.call.layout.ScreenShare
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.util.flow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/** A call member's id: the participant identity, or its sid when there is none. */
fun callMemberId(participant: Participant): String =
    participant.identity?.value ?: participant.sid.value

fun pipContentAspect(
    state: ControllerState,
    screenShare: ScreenShare?,
    waiting: Boolean,
    sizeOf: (String) -> FrameSize?,
): Float? {
    // In share mode the shared screen sets the aspect, even while waiting or with no focus.
    if (state.plan?.mode == LayoutMode.SHARE) {
        // Non-positive sizes give null rather than an infinite or zero ratio.
        val share = screenShare?.takeIf { it.width > 0 && it.height > 0 } ?: return null
        // Both sides are Doubles, so 1920 / 1080 gives about 1.78, not 1.
        return (share.width / share.height).toFloat()
    }
    if (waiting) return null
    val focus = state.focus ?: return null
    val size = sizeOf(focus) ?: return null
    return size.width.toFloat() / size.height.toFloat()
}

/**
 * Cancellation is rethrown so scope shutdown still stops the job; any other failure is only
 * logged, so one broken input leaves sibling jobs running.
 */
internal fun CoroutineScope.launchLogged(input: String, block: suspend () -> Unit): Job =
    launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.e { "[Call] layout input failed input=$input: ${e.stackTraceToString()}" }
        }
    }

// Re-emit only when the set of members changes, not their order.
internal fun members(participants: StateFlow<List<Participant>>): Flow<List<CallMember>> =
    participants
        .transformLatest { list ->
            if (list.isEmpty()) {
                // combine over no flows emits nothing, so the empty case emits an empty list
                // itself.
                emitAll(flowOf(emptyList()))
            } else {
                // Emits only once every member's camera flow has a value; a new participant list
                // cancels the previous combine.
                emitAll(
                    combine(list.map { participant ->
                        cameraOn(participant).map { CallMember(callMemberId(participant), participant is LocalParticipant, it) }
                    }) { it.toList() },
                )
            }
        }
        .distinctUntilChanged { old, new -> old.toSet() == new.toSet() }

// Whether the participant's first subscribed camera track is unmuted.
private fun cameraOn(participant: Participant): Flow<Boolean> =
    participant::videoTrackPublications.flow
        .map { pubs -> pubs.firstOrNull { it.first.subscribed && it.first.source == Track.Source.CAMERA }?.first }
        .distinctUntilChanged()
        .transformLatest { pub ->
            if (pub == null) emit(false) else emitAll(pub::muted.flow.map { !it })
        }
        .distinctUntilChanged()

internal fun share(screenSharingUser: StateFlow<RemoteParticipant?>): Flow<ScreenShare?> =
    screenSharingUser
        .transformLatest { user ->
            if (user == null) {
                emit(null)
            } else {
                // Any screen-share publication counts, subscribed or not; with none, shareOf falls
                // back to the default size.
                emitAll(user::videoTrackPublications.flow.map { pubs ->
                    val sharerId = callMemberId(user)
                    shareOf(sharerId, pubs.firstOrNull { it.first.source == Track.Source.SCREEN_SHARE }?.first)
                })
            }
        }
        .distinctUntilChanged()

/**
 * Never null: unknown or non-positive dimensions become the 16 by 9 default, about 1.78.
 */
internal fun shareOf(sharerId: String, publication: TrackPublication?): ScreenShare =
    publication?.dimensions?.takeIf { it.width > 0 && it.height > 0 }
        ?.let { ScreenShare(sharerId, it.width.toDouble(), it.height.toDouble()) }
        ?: ScreenShare(sharerId, DEFAULT_SHARE_WIDTH, DEFAULT_SHARE_HEIGHT)

private const val DEFAULT_SHARE_WIDTH = 16.0

private const val DEFAULT_SHARE_HEIGHT = 9.0
