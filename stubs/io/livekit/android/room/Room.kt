// LiveKit replacement (stubs/): a room that runs in one process. Rooms connected with the same server url
// and room name (from the access token) see each other's local participants as remote participants,
// with their publications, mute and speaking state; active speakers and data messages pass between them.
package io.livekit.android.room

import android.content.Context
import android.util.Base64
import io.livekit.android.ConnectOptions
import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.util.FlowObservable
import io.livekit.android.util.flowDelegate
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import org.json.JSONObject

class Room internal constructor(val context: Context) : FlowObservable {
    enum class State { CONNECTING, CONNECTED, DISCONNECTED, RECONNECTING }

    override val flowRegistry: MutableMap<String, MutableStateFlow<*>> = HashMap()

    var state: State by flowDelegate(State.DISCONNECTED)
        private set
    var name: String? by flowDelegate(null)
        private set
    var remoteParticipants: Map<Participant.Identity, RemoteParticipant> by flowDelegate(emptyMap())
        private set
    var activeSpeakers: List<Participant> by flowDelegate(emptyList())
        private set

    internal val engine = RTCEngine { connection ->
        state = when (connection) {
            ConnectionState.CONNECTING -> State.CONNECTING
            ConnectionState.CONNECTED -> State.CONNECTED
            ConnectionState.RECONNECTING, ConnectionState.RESUMING -> State.RECONNECTING
            ConnectionState.DISCONNECTED -> State.DISCONNECTED
        }
    }
    val localParticipant = LocalParticipant(this, Participant.Sid(""), null)

    private val mutableEvents = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<RoomEvent> = mutableEvents

    private var hubKey: String? = null

    /**
     * Joins the room named in [token], a JWT whose payload holds `sub` (identity), `name` and
     * `video.room`. Throws IllegalArgumentException for a token without them.
     */
    suspend fun connect(url: String, token: String, options: ConnectOptions = ConnectOptions()) {
        // This stub reads the token's payload locally and never checks its signature. No server is
        // contacted, and the url only forms part of the key that groups rooms, while LiveKit sends
        // the url and token to its server.
        val claims = parseToken(token)
        val roomName = claims.optJSONObject("video")?.optString("room").orEmpty()
        val identity = claims.optString("sub")
        require(roomName.isNotEmpty() && identity.isNotEmpty()) { "access token names no room or identity" }
        engine.connectionState = ConnectionState.CONNECTING
        name = roomName
        localParticipant.rename(
            Participant.Sid("PA_" + UUID.randomUUID().toString().take(12)),
            Participant.Identity(identity),
            claims.optString("name").ifEmpty { null },
        )
        val key = "$url|$roomName"
        hubKey = key
        engine.subscriberObserver = PeerConnectionTransport().also { it.connectionState.value = livekit.org.webrtc.PeerConnection.PeerConnectionState.CONNECTED }
        engine.connectionState = ConnectionState.CONNECTED
        InProcessRooms.join(key, this)
        if (options.audio) localParticipant.setMicrophoneEnabled(true)
        if (options.video) localParticipant.setCameraEnabled(true)
    }

    fun disconnect() {
        val key = hubKey ?: return
        hubKey = null
        InProcessRooms.leave(key, this)
        remoteParticipants = emptyMap()
        activeSpeakers = emptyList()
        engine.connectionState = ConnectionState.DISCONNECTED
        mutableEvents.tryEmit(RoomEvent.Disconnected(this, null))
    }

    fun release() = disconnect()

    /**
     * This stub passes no EGL context, since its renderers draw nothing; LiveKit passes its own
     * EGL base context.
     */
    fun initVideoRenderer(viewRenderer: SurfaceViewRenderer) = viewRenderer.init(null)

    fun initVideoRenderer(viewRenderer: TextureViewRenderer, rendererEvents: RendererCommon.RendererEvents? = null) =
        viewRenderer.init(null, rendererEvents)

    internal fun hubSync() {
        hubKey?.let(InProcessRooms::sync)
    }

    internal suspend fun hubSend(data: ByteArray, topic: String?) {
        val key = hubKey ?: return
        InProcessRooms.members(key).filter { it !== this }.forEach { other ->
            val from = other.remoteParticipants[localParticipant.identity]
            other.mutableEvents.emit(RoomEvent.DataReceived(other, data, from, topic))
        }
    }

    /** Brings this room's view of the others up to date with their local participants. */
    internal fun refresh(members: List<Room>) {
        val others = members.filter { it !== this && it.localParticipant.identity != null }
        val before = remoteParticipants
        val after = LinkedHashMap<Participant.Identity, RemoteParticipant>()
        for (other in others) {
            val source = other.localParticipant
            val identity = source.identity!!
            val remote = before[identity] ?: RemoteParticipant(source.sid, identity)
            remote.sid = source.sid
            remote.name = source.name
            // Remote participants here share the other room's publication objects, so mute changes
            // show at once; LiveKit gives them separate remote publications.
            remote.setPublications(source.trackPublications)
            remote.copySpeaking(source)
            after[identity] = remote
        }
        if (after.keys != before.keys) remoteParticipants = after
        after.filterKeys { it !in before }.values.forEach { mutableEvents.tryEmit(RoomEvent.ParticipantConnected(this, it)) }
        before.filterKeys { it !in after }.values.forEach { mutableEvents.tryEmit(RoomEvent.ParticipantDisconnected(this, it)) }
        // This stub ranks active speakers from levels that peers reported themselves, while
        // LiveKit takes them from the server's speaker updates.
        val speakers = (listOf<Participant>(localParticipant) + after.values).filter { it.isSpeaking }
            .sortedByDescending { it.audioLevel }
        if (speakers != activeSpeakers) activeSpeakers = speakers
    }

    private fun parseToken(token: String): JSONObject {
        val parts = token.split('.')
        require(parts.size == 3) { "access token is not a JWT" }
        val payload = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return JSONObject(String(payload, Charsets.UTF_8))
    }
}

/** The rooms of this process, by server url and room name. */
internal object InProcessRooms {
    private val rooms = HashMap<String, MutableList<Room>>()

    @Synchronized fun members(key: String): List<Room> = rooms[key].orEmpty().toList()

    fun join(key: String, room: Room) {
        synchronized(this) { rooms.getOrPut(key) { ArrayList() }.add(room) }
        sync(key)
    }

    fun leave(key: String, room: Room) {
        synchronized(this) {
            rooms[key]?.remove(room)
            if (rooms[key]?.isEmpty() == true) rooms.remove(key)
        }
        sync(key)
    }

    fun sync(key: String) {
        val members = members(key)
        members.forEach { it.refresh(members) }
    }
}

/** Creates rooms. */
object LiveKit {
    fun create(appContext: Context): Room = Room(appContext.applicationContext ?: appContext)
}
