package io.livekit.android.room.transport

/**
 * Out-of-range values are replaced with this default, not clamped: 20000 yields 7000, not 15000.
 */
const val DEFAULT_QUIC_CONNECT_TIMEOUT_MS = 7000
private const val MIN_QUIC_CONNECT_TIMEOUT_MS = 1000
private const val MAX_QUIC_CONNECT_TIMEOUT_MS = 15000

// Falls back to the default when the requested timeout is outside the accepted range.
internal fun normalizeQuicConnectTimeoutMs(timeoutMs: Int): Int =
    if (timeoutMs in MIN_QUIC_CONNECT_TIMEOUT_MS..MAX_QUIC_CONNECT_TIMEOUT_MS) {
        timeoutMs
    } else {
        DEFAULT_QUIC_CONNECT_TIMEOUT_MS
    }
