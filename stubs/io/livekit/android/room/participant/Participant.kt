// LiveKit replacement (stubs/): participants of the in-process room. A remote participant mirrors another
// room's local participant (same publications); speaking state comes from reported audio levels.
package io.livekit.android.room.participant

import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.util.FlowObservable
import io.livekit.android.util.flowDelegate
import kotlinx.coroutines.flow.MutableStateFlow

open class Participant(sid: Sid, identity: Identity?) : FlowObservable {
    @JvmInline value class Sid(val value: String)
    @JvmInline value class Identity(val value: String)

    override val flowRegistry: MutableMap<String, MutableStateFlow<*>> = HashMap()

    var sid: Sid by flowDelegate(sid)
        internal set
    var identity: Identity? by flowDelegate(identity)
        internal set
    var name: String? by flowDelegate(null)
        internal set
    var isSpeaking: Boolean by flowDelegate(false)
        internal set
    var audioLevel: Float by flowDelegate(0f)
        internal set
    var lastSpokeAt: Long? by flowDelegate(null)
        internal set
    var trackPublications: List<TrackPublication> by flowDelegate(emptyList())
        private set
    var videoTrackPublications: List<Pair<TrackPublication, Track?>> by flowDelegate(emptyList())
        private set
    var audioTrackPublications: List<Pair<TrackPublication, Track?>> by flowDelegate(emptyList())
        private set

    fun getTrackPublication(source: Track.Source): TrackPublication? = trackPublications.firstOrNull { it.source == source }

    private fun enabled(source: Track.Source) = getTrackPublication(source)?.let { !it.muted } ?: false
    val isMicrophoneEnabled: Boolean get() = enabled(Track.Source.MICROPHONE)
    val isCameraEnabled: Boolean get() = enabled(Track.Source.CAMERA)
    val isScreenShareEnabled: Boolean get() = enabled(Track.Source.SCREEN_SHARE)

    internal fun setPublications(publications: List<TrackPublication>) {
        if (publications == trackPublications) return
        trackPublications = publications
        val video = publications.filter { it.source == Track.Source.CAMERA || it.source == Track.Source.SCREEN_SHARE }
        videoTrackPublications = video.map { it to it.track }
        audioTrackPublications = (publications - video.toSet()).map { it to it.track }
    }

    internal fun copySpeaking(from: Participant) {
        audioLevel = from.audioLevel
        lastSpokeAt = from.lastSpokeAt
        isSpeaking = from.isSpeaking
    }
}

class RemoteParticipant internal constructor(sid: Sid, identity: Identity?) : Participant(sid, identity)

class LocalParticipant internal constructor(private val room: Room, sid: Sid, identity: Identity?) : Participant(sid, identity) {
    /** Rotation the local device reports for its published video; null follows the sensor. */
    var deviceRotation: Int? = null
        private set

    fun setDeviceRotation(rotation: Int?) {
        deviceRotation = rotation
    }

    internal fun rename(sid: Sid, identity: Identity?, name: String?) {
        this.sid = sid
        this.identity = identity
        this.name = name
    }

    /**
     * This stub captures no audio, and the track is only a named placeholder; LiveKit opens the
     * microphone.
     */
    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean =
        setSourceEnabled(Track.Source.MICROPHONE, enabled) { LocalAudioTrack("microphone") }

    suspend fun setCameraEnabled(enabled: Boolean): Boolean {
        // Starting capture in this stub sends one plain frame of the capture size, while LiveKit
        // starts the device camera and streams frames.
        val result = setSourceEnabled(Track.Source.CAMERA, enabled) { LocalVideoTrack("camera", LocalVideoTrackOptions()) }
        (getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack)?.let { if (enabled) it.startCapture() else it.stopCapture() }
        return result
    }

    private fun setSourceEnabled(source: Track.Source, enabled: Boolean, create: () -> Track): Boolean {
        val existing = getTrackPublication(source)
        if (existing != null) {
            existing.muted = !enabled
        } else if (enabled) {
            val track = create()
            val dims = (track as? LocalVideoTrack)?.options?.captureParams?.let { Track.Dimensions(it.width, it.height) }
            publish(TrackPublication(track, source, dims))
        }
        room.engine.hasPublished = room.engine.hasPublished || enabled
        room.hubSync()
        return true
    }

    /** Publishes a track (e.g. a screen share) for everyone in the room. */
    fun publish(publication: TrackPublication) {
        setPublications(trackPublications.filter { it.source != publication.source } + publication)
        room.hubSync()
    }

    fun unpublish(source: Track.Source) {
        getTrackPublication(source)?.track?.stop()
        setPublications(trackPublications.filter { it.source != source })
        room.hubSync()
    }

    /** Reports the microphone level (0..1) that the audio capture measured; above 0.01 counts as speaking. */
    fun reportAudioLevel(level: Float, nowMs: Long = System.currentTimeMillis()) {
        // This stub sets speaking state from levels the caller reports; in LiveKit, the server's
        // speaker updates set it.
        val speaking = level > SPEAKING_LEVEL && isMicrophoneEnabled
        audioLevel = if (speaking) level else 0f
        if (speaking) lastSpokeAt = nowMs
        isSpeaking = speaking
        room.hubSync()
    }

    /** Sends a data message to the other participants (a reliable in-process delivery). */
    suspend fun publishData(data: ByteArray, topic: String? = null) {
        // This stub hands data straight to the other in-process rooms, while LiveKit sends it over
        // the WebRTC data channel.
        room.hubSend(data, topic)
    }

    private companion object {
        const val SPEAKING_LEVEL = 0.01f
    }
}
