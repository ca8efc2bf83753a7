package com.jalnoria.android.p2p.engine.upload

import com.jalnoria.android.p2p.engine.model.ProtocolError
import com.jalnoria.android.p2p.engine.session.CancelOutcome
import com.jalnoria.android.p2p.engine.session.SessionManager

/**
 * Checks that sessionId and token are present, then delegates the cancel decision to
 * [SessionManager] so the upload protocol never touches the session map directly.
 */
internal class CancelHandler(private val sessionManager: SessionManager) {
    fun handle(sessionId: String?, token: String?): CancelOutcome {
        // Empty strings fail like null, and sessionId is checked before token, so a request
        // missing both reports sessionId.
        if (sessionId.isNullOrEmpty()) throw ProtocolError.BadRequest("sessionId")
        if (token.isNullOrEmpty()) throw ProtocolError.BadRequest("token")
        return sessionManager.cancel(sessionId, token)
    }
}
