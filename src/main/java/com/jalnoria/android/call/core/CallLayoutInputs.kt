/*
 * Feeds a CallLayoutController from live LiveKit room state and publishes an aspect ratio for
 * picture-in-picture content. start launches five logged collectors on the caller's scope (roster
 * with call type, active speakers, screen share, scheduler hold and local camera publication), and
 * each one turns its flow into a controller setter. stop cancels them. Frame sizes from probes
 * arrive through onFrameSize and pass through a size cache before they reach setVideoSize. After
 * each roster, share, frame or layout event, refreshPipContentAspect recombines the roster, the
 * share size, the layout state and the cached sizes.
 */
package com.jalnoria.android.call.core

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.layout.CallLayoutController
import com.jalnoria.android.call.layout.CallMember
import com.jalnoria.android.call.layout.ControllerState
import com.jalnoria.android.call.layout.ScreenShare
import com.jalnoria.android.call.ui.video.FrameSizeProbe
import com.jalnoria.android.call.layout.CallType as LayoutCallType
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.jalnoria.android.call.layout.LayoutMode
import io.livekit.android.room.track.TrackPublication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Glue between live call state and the [CallLayoutController].
 *
 * Event sources and the controller writes they drive:
 *  - roster + callType → [CallLayoutController.setCallType] / [CallLayoutController.setParticipants]
 *    (also the video-size reconcile),
 *  - LiveKit `activeSpeakers` → [CallLayoutController.setSpeakers],
 *  - the screen-share flow → [CallLayoutController.setShare],
 *  - the scheduler-hold flow → [CallLayoutController.setSchedulerHold],
 *  - [CallFrameSizeSink.onFrameSize] → [CallLayoutController.setVideoSize].
 *
 * Also owns the size probe attached to the local camera track and publishes the PiP content aspect.
 */
class CallLayoutInputs(
    private val controller: CallLayoutController,
    private val clock: () -> Long = SystemClock::elapsedRealtimeNanos,
) : CallFrameSizeSink {

    /**
     * Lazy, so a main-thread Handler is built only once a local probe is first created; probes
     * post their work through it.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Decides which frame sizes reach the controller, and answers sizeOf lookups for the aspect
     * calculation.
     */
    private val frames = CallFrameSizeCache(clock)

    private var jobs: List<Job> = emptyList()

    private val pipContentAspectState = MutableStateFlow<Float?>(null)
    /**
     * Last observed local camera flag, so onMembers can detect an on-to-off transition.
     */
    private var localCameraOn = false

    // Size probe bound to the current local camera track.
    private var localProbe: FrameSizeProbe? = null
    /**
     * Track the current probe is bound to; attachLocalProbe compares against it to skip rebinding
     * the same track.
     */
    private var localTrack: LocalVideoTrack? = null

    fun start(
        scope: CoroutineScope,
        room: Room,
        callType: StateFlow<String>,
        participants: StateFlow<List<Participant>>,
        screenSharingUser: StateFlow<RemoteParticipant?>,
        schedulerHold: StateFlow<Boolean>,
    ) {
        // A non-empty list means collectors are running; stop empties it, so start can run again
        // afterwards.
        if (jobs.isNotEmpty()) return // idempotent — one collector set per session
        jobs = listOf(
            scope.launchLogged("members") {
                // Emits only once both the call type and the member flow have produced a value,
                // then on every change of either.
                combine(callType, members(participants)) { type, members ->
                    type to members
                }.collect { (type, members) ->
                    oneOnOne = type == CallType.ONE_ON_ONE.type
                    controller.setCallType(
                        if (oneOnOne) LayoutCallType.ONE_ON_ONE else LayoutCallType.GROUP,
                    )
                    // The call type is written before the participants, so the controller sees the
                    // new type when the roster arrives.
                    onMembers(members)
                }
            },
            scope.launchLogged("speakers") {
                // Active speakers become member ids; distinctUntilChanged drops repeats of the
                // same ordered id list.
                room::activeSpeakers.flow
                    .map { all -> all.map { it.callMemberId() } }
                    .distinctUntilChanged()
                    .collect { controller.setSpeakers(it) }
            },
            scope.launchLogged("share") {
                share(screenSharingUser).collect { onShare(it) }
            },
            scope.launchLogged("hold") {
                schedulerHold.collect { controller.setSchedulerHold(it) }
            },
            scope.launchLogged("localProbe") {
                // Rebind the local size probe when the camera publication rotates.
                room.localParticipant::videoTrackPublications.flow
                    .map { pubs ->
                        pubs.firstOrNull { it.first.source == Track.Source.CAMERA }?.second
                            // Anything that is not a LocalVideoTrack, or a missing camera
                            // publication, becomes null, and attachLocalProbe then unbinds.
                            as? LocalVideoTrack
                    }
                    .distinctUntilChanged()
                    .collect { track ->
                        attachLocalProbe(track, room.localParticipant)
                    }
            },
        )
    }

    /** Cancels the collectors, drops the local probe binding and releases the scheduler hold. */
    fun stop() {
        // Cancelling first stops further collector writes before the probe and hold are reset.
        jobs.forEach { it.cancel() }
        jobs = emptyList()
        attachLocalProbe(null, null)
        // Hold is forced off so a session that ended while held does not leave the controller
        // held.
        controller.setSchedulerHold(false)
    }

    // --- CallFrameSizeSink: the seam every receipt probe feeds (remote AND local) ---

    override fun onFrameSize(id: String, width: Int, height: Int, seenAtNanos: Long) {
        // A null result means the cache withheld the size; the aspect is still refreshed because
        // the cache may have recorded it.
        val delivery = frames.onFrameSize(id, width, height, seenAtNanos)
        if (delivery != null) {
            controller.setVideoSize(delivery.id, delivery.width, delivery.height)
        }
        refreshPipContentAspect()
    }

    // --- event handlers ---

    internal fun onShare(published: ScreenShare?) {
        // Share changes go through retainedShareSize, whose result is what the controller
        // receives.
        controller.setShare(retainedShareSize.onPublished(published))
        refreshPipContentAspect()
    }

    fun onShareFrameSize(sharerId: String, width: Int, height: Int) {
        // A null from onFrame means nothing is forwarded and the aspect is left as it was.
        val size = retainedShareSize.onFrame(sharerId, width, height) ?: return
        controller.setShare(size)
        refreshPipContentAspect()
    }

    fun onLayoutState(state: ControllerState) {
        layoutState = state
        refreshPipContentAspect()
    }

    private fun refreshPipContentAspect() {
        // With an empty roster, all() is true, so a one-on-one call with no members also counts as
        // local-only and yields no aspect.
        val localOnly = oneOnOne && members.all(CallMember::isLocal)
        pipContentAspectState.value = pipContentAspect(
            layoutState,
            retainedShareSize.current,
            localOnly,
            frames::sizeOf,
        )
    }

    private fun onMembers(members: List<CallMember>) {
        // Wipe the local probe's dedupe latch when the observed local camera flips on->off
        // so the first frame of a later track is not suppressed.
        val localCameraNow = members.firstOrNull { it.isLocal }?.cameraOn == true
        // Only an on-to-off flip resets the latch; repeated off or on states leave it alone.
        if (localCameraOn && !localCameraNow) localProbe?.resetDedupe()
        localCameraOn = localCameraNow
        val deliveries = frames.onMembers(members)
        // Stored before setParticipants and the refresh, so refreshPipContentAspect reads the new
        // roster.
        this.members = members
        controller.setParticipants(members)
        // Sizes released by the cache for the new roster are applied after setParticipants.
        for (delivery in deliveries) {
            controller.setVideoSize(delivery.id, delivery.width, delivery.height)
        }
        refreshPipContentAspect()
    }

    // --- local size probe ---

    private fun attachLocalProbe(track: LocalVideoTrack?, localParticipant: LocalParticipant?) {
        // Same track, including null to null, is a no-op; calling stop twice does nothing the
        // second time.
        if (track == localTrack) return
        localProbe?.let { old ->
            old.close()
            // The old probe is closed, then detached from the track it was bound to; a removal
            // failure is logged, not thrown.
            val previous = localTrack
            try {
                previous?.removeRenderer(old)
            } catch (e: Exception) {
                L.w { "[Call] layout local probe remove failed: ${e.stackTraceToString()}" }
            }
        }
        localTrack = track
        localProbe = null
        // After an unbind, localTrack is null and no probe exists.
        if (track == null || localParticipant == null) return
        // Local frames are reported under the local participant's member id into onFrameSize,
        // sharing the remote path through the cache.
        val probe = FrameSizeProbe(
            null,
            { work -> mainHandler.post(work) },
            clock,
            { width, height, seenAtNanos ->
                onFrameSize(localParticipant.callMemberId(), width, height, seenAtNanos)
            },
        )
        try {
            track.addRenderer(probe)
            localProbe = probe
        } catch (e: Exception) {
            // localTrack already holds this track, so re-emitting the same track returns early at
            // the identity check; only a different track tries again.
            probe.close() // a later track identity retries binding
            L.w { "[Call] layout local probe add failed: ${e.stackTraceToString()}" }
        }
    }
    /**
     * Holds the latest share size; its current value feeds the aspect.
     */
    private val retainedShareSize = ShareSize()

    private var members: List<CallMember> = emptyList()
    private var oneOnOne = false
    /**
     * Default state until onLayoutState supplies one.
     */
    private var layoutState = ControllerState()

    val pipContentAspect: StateFlow<Float?> = pipContentAspectState.asStateFlow()
}

/** A call member's id: the participant identity, or its sid when there is none. */
@JvmName("callMemberIdOf")
fun Participant.callMemberId(): String = callMemberId(this)

/**
 * Example: identity "alice" gives "alice"; a null identity falls back to the sid value.
 */
fun callMemberId(participant: Participant): String =
    participant.identity?.value ?: participant.sid.value

/**
 * Returns null whenever no usable size is known, so callers must handle an absent aspect.
 */
fun pipContentAspect(
    state: ControllerState,
    screenShare: ScreenShare?,
    waiting: Boolean,
    sizeOf: (String) -> FrameSize?,
): Float? {
    // In share mode only the share dimensions count; member sizes and the waiting flag are
    // ignored.
    if (state.plan?.mode == LayoutMode.SHARE) {
        val share = screenShare?.takeIf { it.width > 0 && it.height > 0 } ?: return null
        // Example: a 1920 by 1080 share gives about 1.78; the 16 by 9 fallback gives the same.
        return (share.width / share.height).toFloat()
    }
    // Outside share mode, a waiting state yields no aspect.
    if (waiting) return null
    val focus = state.focus ?: return null
    // Focus id is looked up in the size cache; for example 640 by 480 gives about 1.33.
    val size = sizeOf(focus) ?: return null
    return size.width.toFloat() / size.height.toFloat()
}

/**
 * A non-cancellation failure is logged and ends only that collector; the others keep running.
 */
internal fun CoroutineScope.launchLogged(input: String, block: suspend () -> Unit): Job =
    launch {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so cancelling the job from stop completes normally.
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
                // An empty participant list still produces an empty roster emission.
                emitAll(flowOf(emptyList()))
            } else {
                // Emits in participant order once every participant's camera flow has a value;
                // transformLatest drops the old combine when the list changes.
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

/**
 * A null user emits null; otherwise each publication change of the sharer is mapped to a share,
 * and repeats are dropped.
 */
internal fun share(screenSharingUser: StateFlow<RemoteParticipant?>): Flow<ScreenShare?> =
    screenSharingUser
        .transformLatest { user ->
            if (user == null) {
                emit(null)
            } else {
                emitAll(user::videoTrackPublications.flow.map { pubs ->
                    val sharerId = callMemberId(user)
                    // Only the first SCREEN_SHARE publication is used, subscribed or not.
                    shareOf(sharerId, pubs.firstOrNull { it.first.source == Track.Source.SCREEN_SHARE }?.first)
                })
            }
        }
        .distinctUntilChanged()

/**
 * A missing publication, or dimensions that are not positive, fall back to the 16 by 9 default.
 */
internal fun shareOf(sharerId: String, publication: TrackPublication?): ScreenShare =
    publication?.dimensions?.takeIf { it.width > 0 && it.height > 0 }
        ?.let { ScreenShare(sharerId, it.width.toDouble(), it.height.toDouble()) }
        ?: ScreenShare(sharerId, DEFAULT_SHARE_WIDTH, DEFAULT_SHARE_HEIGHT)

private const val DEFAULT_SHARE_WIDTH = 16.0

private const val DEFAULT_SHARE_HEIGHT = 9.0
