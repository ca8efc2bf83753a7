package com.jalnoria.android.p2p.engine.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * Holds the single live pairing session.
 *
 * All mutating transitions (register / invalidate / authorize / markUploading) run under one lock and
 * raise the phase monotonically along PENDING -> CONNECTED -> UPLOADING. [awaitPhaseAtLeast] lets a
 * caller wait (no polling) until the live session reaches a given phase.
 */
class PairingSessionRegistry {
    enum class Phase { PENDING, CONNECTED, UPLOADING }

    data class Handle(val generation: Long, val pairToken: String)

    /** PREPARE_UPLOAD authorization result. */
    sealed interface Decision {
        data object Accept : Decision
        data object RejectPairToken : Decision
        data object RejectPin : Decision
    }

    private data class Session(
        val generation: Long,
        val pin: String,
        val transferKey: String?,
        val pairToken: String,
        val phase: Phase,
        val pinAttempts: Int,
    )

    private val lock = Any()
    private val live = MutableStateFlow<Session?>(null)

    // Monotonic counter: each registration gets a fresh generation starting at 1L, so a waiter / callback
    // on an older registration can never address a newer one; [NO_GENERATION] means nothing accepted yet.
    private var acceptedGeneration: Long = NO_GENERATION
    private var nextGeneration: Long = 1L

    /**
     * Register a new live pairing session, replacing any existing one. Nothing is inherited from a prior
     * session; waiters on the replaced registration get [PairingSuperseded].
     */
    fun register(pin: String, transferKey: String?, pairToken: String): Handle = synchronized(lock) {
        val generation = nextGeneration++
        live.value = Session(generation, pin, transferKey, pairToken, Phase.PENDING, pinAttempts = 0)
        Handle(generation, pairToken)
    }

    /**
     * Invalidate the live session iff [generation] matches, so an old waiter/callback can never tear down
     * a newer registration. With no registration or a generation mismatch this is a no-op.
     */
    fun invalidate(generation: Long): Unit = synchronized(lock) {
        val session = live.value
        if (session?.generation == generation) {
            live.value = null
        }
    }

    /**
     * Phase of the live session for [generation]: null when there is no live session or it belongs to
     * another generation. Read under [lock].
     */
    fun phase(generation: Long): Phase? = synchronized(lock) {
        live.value?.takeIf { it.generation == generation }?.phase
    }

    /** Whether a live session exists. */
    fun isActive(): Boolean = live.value != null

    /**
     * Suspend until the live session's phase is at least [phase]. No polling. Throws [PairingSuperseded]
     * once the session for [generation] is gone or replaced.
     */
    suspend fun awaitPhaseAtLeast(generation: Long, phase: Phase) {
        // StateFlow emits its current value first, so a session already at the phase returns at
        // once. Every later emission is rechecked until it matches or throws.
        live.first { session ->
            val s = session ?: throw PairingSuperseded()
            // A null or foreign generation ends the wait, so a replaced registration never waits
            // on its successor.
            if (s.generation != generation) throw PairingSuperseded()
            s.phase >= phase
        }
    }

    /**
     * Authorize PREPARE_UPLOAD. The pairToken is checked first, then the PIN. A wrong PIN counts an
     * attempt; reaching [PinPolicy.MAX_PIN_ATTEMPTS] removes the live session. On accept the session's
     * generation becomes the accepted one and its phase is raised to at least CONNECTED.
     */
    fun authorizePrepareUpload(pairToken: String?, pin: String?): Decision = synchronized(lock) {
        // With no live session this reports a token rejection, so callers cannot tell "no session"
        // from "wrong token".
        val session = live.value ?: return@synchronized Decision.RejectPairToken
        if (pairToken == null || !constantTimeEquals(pairToken, session.pairToken)) {
            return@synchronized Decision.RejectPairToken
        }
        if (pin == null || !constantTimeEquals(pin, session.pin)) {
            val attempts = session.pinAttempts + 1
            // The count is per registration. With MAX_PIN_ATTEMPTS = 5, the fifth wrong PIN drops
            // the session and its waiters get PairingSuperseded.
            live.value = if (attempts >= PinPolicy.MAX_PIN_ATTEMPTS) null else session.copy(pinAttempts = attempts)
            return@synchronized Decision.RejectPin
        }
        // The generation becomes accepted before the phase moves, both under the lock, so
        // acceptedTransferKey agrees with the phase change.
        acceptedGeneration = session.generation
        // The phase only rises, so an accept on an UPLOADING session leaves it UPLOADING.
        if (session.phase < Phase.CONNECTED) {
            live.value = session.copy(phase = Phase.CONNECTED)
        }
        Decision.Accept
    }

    /** Raise the live session's phase to UPLOADING. */
    fun markUploading() = synchronized(lock) {
        // This acts on whatever session is live, without a generation check.
        val session = live.value ?: return@synchronized
        if (session.phase < Phase.UPLOADING) {
            live.value = session.copy(phase = Phase.UPLOADING)
        }
    }

    /**
     * Transfer key of the live session if it is the accepted one, otherwise null.
     */
    fun acceptedTransferKey(): String? = synchronized(lock) {
        // A newer registration that has not been authorized yet yields null, even though it holds
        // a key.
        live.value?.takeIf { it.generation == acceptedGeneration }?.transferKey
    }

    /** Byte-wise XOR accumulate over both inputs' full length (no early exit); unequal lengths -> false. */
    private fun constantTimeEquals(a: String, b: String): Boolean {
        val ab = a.toByteArray(Charsets.UTF_8)
        val bb = b.toByteArray(Charsets.UTF_8)
        // Only a length mismatch exits early. Equal-length inputs are compared over every byte.
        if (ab.size != bb.size) return false
        var diff = 0
        for (i in ab.indices) diff = diff or (ab[i].toInt() xor bb[i].toInt())
        return diff == 0
    }

    private companion object {
        /** Sentinel meaning no generation has been accepted yet. */
        @Deprecated(
            "Sentinel for no accepted generation.",
            level = DeprecationLevel.WARNING,
        )
        /**
         * Generations start at 1, so -1 never equals a registered generation.
         */
        const val NO_GENERATION: Long = -1L
    }
}
