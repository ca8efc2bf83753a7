// LiveKit replacement (stubs/): connection options of Room.connect.
package io.livekit.android

data class ConnectOptions(
    val autoSubscribe: Boolean = true,
    val audio: Boolean = false,
    val video: Boolean = false,
    /** Selects the QUIC signalling transport instead of the WebSocket one. */
    val useQuicSignal: Boolean = false,
    val quicConnectTimeoutMs: Int = 7000,
)
