// WebRTC replacement (stubs/): peer-connection states.
package livekit.org.webrtc

object PeerConnection {
    enum class PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
}
