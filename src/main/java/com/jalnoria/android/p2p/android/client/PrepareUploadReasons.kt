package com.jalnoria.android.p2p.android.client

/**
 * Reason tokens for migration prepare-upload rejections, carried by
 * [PrepareUploadRejectedException.reason].
 */
internal object PrepareUploadReasons {
    /** No Desktop session is connected. */
    const val DESKTOP_NOT_CONNECTED = "desktop-not-connected"

    /** Desktop cancelled the transfer. */
    const val DESKTOP_CANCELLED = "desktop-cancelled"

    /** Peer cancelled the request. */
    const val PEER_CANCELLED = "peer-cancelled"

    /** Peer could not be reached. */
    const val PEER_UNREACHABLE = "peer-unreachable"

    /** Peer did not confirm in time (reverse-pair HTTP 408). */
    const val PEER_CONFIRM_TIMEOUT = "peer-confirm-timeout"

    /** Peer does not serve the requested endpoint (reverse-pair HTTP 404). */
    const val UNSUPPORTED_PROTOCOL = "unsupported-protocol"

    /** Default reason for HTTP 409. */
    const val TOO_MANY_SESSIONS = "too_many_sessions"

    /** Default reason for HTTP 401. */
    const val PIN_REQUIRED = "pin_required"

    /** Default reason for HTTP 400. */
    const val INVALID_BODY = "invalid_body"
}
