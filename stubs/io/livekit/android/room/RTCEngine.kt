// LiveKit replacement (stubs/): the engine state that the project's forked-SDK files read (connection state,
// publisher/subscriber transports, reconnect flags); in the in-process room the transports connect at once.
package io.livekit.android.room

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import livekit.org.webrtc.PeerConnection.PeerConnectionState

enum class ConnectionState { CONNECTING, CONNECTED, RECONNECTING, RESUMING, DISCONNECTED }

/** A peer connection's observed state. */
class PeerConnectionTransport {
    val connectionState = MutableStateFlow(PeerConnectionState.NEW)
}

internal class RTCEngine(private val onConnectionState: (ConnectionState) -> Unit) {
    var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        set(value) {
            field = value
            onConnectionState(value)
        }
    var hasPublished = false
    var publisherObserver: PeerConnectionTransport? = null
    var subscriberObserver: PeerConnectionTransport? = null
    var fullReconnectOnNext = false
    var restartContinuation: CancellableContinuation<Boolean>? = null
}
