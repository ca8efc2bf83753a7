package com.jalnoria.android.p2p.engine.upload

import com.jalnoria.android.p2p.engine.model.ProtocolError
import com.jalnoria.android.p2p.engine.model.StatusResponse
import com.jalnoria.android.p2p.engine.session.SessionManager

/**
 * Checks that sessionId and token are present, then delegates the status view to
 * [SessionManager] so the upload protocol never touches the session map directly.
 */
internal class StatusHandler(private val sessionManager: SessionManager) {
    fun handle(sessionId: String?, token: String?): StatusResponse {
        // Same presence checks as cancel: null and empty both fail, sessionId first. Token
        // validity is left to SessionManager.status.
        if (sessionId.isNullOrEmpty()) throw ProtocolError.BadRequest("sessionId")
        if (token.isNullOrEmpty()) throw ProtocolError.BadRequest("token")
        return sessionManager.status(sessionId, token)
    }
}
