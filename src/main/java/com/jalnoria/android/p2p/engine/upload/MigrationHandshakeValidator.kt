package com.jalnoria.android.p2p.engine.upload

import com.jalnoria.android.p2p.engine.model.MigrationHandshake

/**
 * Validator for the migration handshake that the receiver runs in
 * [com.jalnoria.android.p2p.engine.upload.PrepareUploadHandler]. A non-[MigrationGateDecision.Accept]
 * verdict is refused with [com.jalnoria.android.p2p.engine.model.ProtocolError.Forbidden].
 */
fun interface MigrationHandshakeValidator {
    /**
     * The handler turns a Reject into a forbidden error carrying the reason's wire code.
     */
    fun validate(handshake: MigrationHandshake): MigrationGateDecision
}
