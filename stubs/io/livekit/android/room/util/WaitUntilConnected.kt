// LiveKit replacement (stubs/): suspends until a peer connection reports connected.
package io.livekit.android.room.util

import io.livekit.android.room.PeerConnectionTransport
import io.livekit.android.webrtc.isConnected
import kotlinx.coroutines.flow.first

suspend fun PeerConnectionTransport.waitUntilConnected() {
    connectionState.first { it.isConnected() }
}
