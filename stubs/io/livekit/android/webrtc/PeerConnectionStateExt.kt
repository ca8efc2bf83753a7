// LiveKit replacement (stubs/): peer-connection state helpers.
package io.livekit.android.webrtc

import livekit.org.webrtc.PeerConnection.PeerConnectionState

fun PeerConnectionState.isConnected(): Boolean = this == PeerConnectionState.CONNECTED

fun PeerConnectionState.isDisconnected(): Boolean =
    this == PeerConnectionState.DISCONNECTED || this == PeerConnectionState.FAILED || this == PeerConnectionState.CLOSED
