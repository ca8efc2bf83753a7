/*
 * Maps each peer connection state change onto the engine's connection state. A state for which
 * isConnected() holds sets CONNECTED, one for which isDisconnected() holds sets DISCONNECTED, and
 * any other state leaves it unchanged.
 */
package io.livekit.android.room

import io.livekit.android.util.LKLog
import io.livekit.android.webrtc.isConnected
import io.livekit.android.webrtc.isDisconnected
import kotlinx.coroutines.CoroutineScope
import livekit.org.webrtc.PeerConnection.PeerConnectionState

private class ConnectionStateListener(private val scope: CoroutineScope, private val engine: RTCEngine) :
    (PeerConnectionState, String) -> Unit {
    override fun invoke(newState: PeerConnectionState, tag: String) {
        // The hash is of the scope, not of this listener, so listeners that share one scope log
        // the same id.
        val listenerHash = Integer.toHexString(System.identityHashCode(scope))
        LKLog.v { "[listener${listenerHash}, ${tag}] onIceConnection new state: ${newState}" }

        if (newState.isConnected()) {
            engine.connectionState = ConnectionState.CONNECTED
        } else if (newState.isDisconnected()) {
            if (engine.connectionState == ConnectionState.RECONNECTING ||
                engine.connectionState == ConnectionState.RESUMING
            ) {
                // The disconnected state is ignored while reconnecting or resuming.
                LKLog.d { "[listener${listenerHash}, ${tag}] ignoring disconnected state while ${engine.connectionState}" }
                return
            }

            // Reached only when the engine is in neither RECONNECTING nor RESUMING.
            engine.connectionState = ConnectionState.DISCONNECTED
        }
    }
}
