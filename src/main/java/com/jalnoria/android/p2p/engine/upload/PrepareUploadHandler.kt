package com.jalnoria.android.p2p.engine.upload

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.PrepareUploadRequest
import com.jalnoria.android.p2p.engine.model.PrepareUploadResponse
import com.jalnoria.android.p2p.engine.model.ProtocolError
import com.jalnoria.android.p2p.engine.model.ReceiverCaps
import com.jalnoria.android.p2p.engine.session.PairingSessionRegistry
import com.jalnoria.android.p2p.engine.session.PinPolicy
import com.jalnoria.android.p2p.engine.session.SessionManager

/**
 * Handles prepare-upload in a fixed order:
 *
 *   1. non-empty file map ([ProtocolError.NoContent]), and every entry's map key equals its
 *      metadata `id` ([ProtocolError.BadRequest]).
 *   2. credentials — exactly one of:
 *        - **pairing-token credential**: when a [pairingRegistry] is supplied AND is active,
 *          `pairToken`+`pin` are checked by it. A rejected `pairToken` yields
 *          [ProtocolError.Forbidden], a rejected PIN [ProtocolError.Unauthorized].
 *        - **single-shot PIN**: when no active registry is supplied, a `pairToken` yields
 *          [ProtocolError.Forbidden]; with [requirePin], [PinPolicy.validateAndConsume] must
 *          accept the PIN, otherwise [ProtocolError.Unauthorized].
 *   3. **Migration handshake gate (only when a validator is supplied)**:
 *      `request.migration == null` ⇒ [ProtocolError.Forbidden] ("migration handshake required");
 *      validate ⇒ Reject ⇒ [ProtocolError.Forbidden] with the reason's wire code.
 *   4. storage precheck on the declared bytes (when supplied).
 *   5. [SessionManager.createSession] creates the session; the response carries the session
 *      id, per-file upload tokens, the session token and the capabilities.
 */
internal class PrepareUploadHandler(
    private val sessionManager: SessionManager,
    private val pinPolicy: PinPolicy,
    private val requirePin: Boolean,
    private val migrationValidator: MigrationHandshakeValidator? = null,
    private val caps: List<String> = ReceiverCaps.BASE,
    private val pairingRegistry: PairingSessionRegistry? = null,
    /** Pre-write room check; null means the gate is absent. */
    private val storagePrecheck: StoragePrecheck? = null,
) {
    fun handle(request: PrepareUploadRequest, sourceIp: String, pin: String?): PrepareUploadResponse {
        // An empty map fails before credentials are checked, so no single-shot PIN is consumed.
        if (request.files.isEmpty()) throw ProtocolError.NoContent
        // Every file's metadata id must equal its map key; checked before credentials.
        request.files.forEach { (key, metadata) ->
            if (metadata.id != key) {
                throw ProtocolError.BadRequest("file id '${metadata.id}' != map key '$key'")
            }
        }
        // Credentials come before the migration gate and storage check, so an unauthenticated
        // caller never gets a reject reason or storage state.
        authorizeCredentials(request, sourceIp, pin)
        if (migrationValidator != null) {
            // With a validator installed, a request without a handshake is refused; without one,
            // any handshake in the request is ignored.
            val hs = request.migration
                ?: throw ProtocolError.Forbidden("migration handshake required")
            when (val gate = migrationValidator.validate(hs)) {
                MigrationGateDecision.Accept -> L.i { "[P2P][Migration] handshake gate ACCEPT" }
                is MigrationGateDecision.Reject -> {
                    L.w { "[P2P][Migration] handshake gate REJECT reason=${gate.reason.wire}" }
                    throw ProtocolError.Forbidden(gate.reason.wire)
                }
            }
        }
        // Capacity: the sum of the declared file sizes, negative sizes counted as zero.
        storagePrecheck?.let { precheck ->
            val declaredBytes = request.files.values.sumOf { it.size.coerceAtLeast(0) }
            // Sizes 100, -5 and 50 declare 150 bytes, since negatives count as zero and cannot
            // shrink the total.
            if (!precheck.hasRoomFor(declaredBytes)) {
                L.w { "[P2P][Receiver] prepare-upload refused — no room for declaredBytes=$declaredBytes" }
                throw ProtocolError.Forbidden(MigrationRejectReason.INSUFFICIENT_STORAGE.wire)
            }
        }
        // Reached only after every gate passed, so a refused request never creates a session.
        val session = sessionManager.createSession(sourceIp, request.files)
        return PrepareUploadResponse(
            sessionId = session.sessionId,
            files = session.slots.mapValues { it.value.token },
            sessionToken = session.sessionToken,
            caps = caps,
        )
    }

    /**
     * Resolve the transfer credential exactly one way:
     *  - pairing-token when an active registry is present;
     *  - single-shot PIN otherwise.
     * Throws [ProtocolError.Unauthorized] (PIN reject) or [ProtocolError.Forbidden]
     * (rejected or unexpected `pairToken`).
     */
    private fun authorizeCredentials(request: PrepareUploadRequest, sourceIp: String, pin: String?) {
        // An inactive registry is treated as absent, which sends the request down the single-shot
        // PIN path.
        val registry = pairingRegistry?.takeIf { it.isActive() }
        if (registry != null) {
            // The registry decides both token and PIN here; pinPolicy and requirePin are not
            // consulted on this path.
            when (val decision = registry.authorizePrepareUpload(request.pairToken, pin)) {
                PairingSessionRegistry.Decision.Accept -> Unit
                PairingSessionRegistry.Decision.RejectPairToken -> {
                    L.w { "[P2P][Receiver] prepare-upload rejected from=$sourceIp reason=${MigrationRejectReason.PAIR_TOKEN.wire}" }
                    throw ProtocolError.Forbidden(MigrationRejectReason.PAIR_TOKEN.wire)
                }
                PairingSessionRegistry.Decision.RejectPin -> {
                    L.w { "[P2P][Receiver] pin rejected from=$sourceIp" }
                    throw ProtocolError.Unauthorized
                }
            }
            return
        }
        // No active registry → the single-shot PIN path. A `pairToken` with no active
        // pairing is refused.
        if (request.pairToken != null) {
            L.w { "[P2P][Receiver] prepare-upload rejected from=$sourceIp reason=${MigrationRejectReason.PAIR_TOKEN.wire}" }
            throw ProtocolError.Forbidden(MigrationRejectReason.PAIR_TOKEN.wire)
        }
        // When requirePin is false, the PIN is never validated or consumed.
        if (requirePin && !pinPolicy.validateAndConsume(pin)) {
            L.w { "[P2P][Receiver] pin rejected from=$sourceIp" }
            throw ProtocolError.Unauthorized
        }
    }
}
