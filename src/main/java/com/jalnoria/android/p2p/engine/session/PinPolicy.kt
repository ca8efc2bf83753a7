package com.jalnoria.android.p2p.engine.session

import java.security.SecureRandom
import java.util.Locale

/**
 * Thread-safe PIN lifecycle for pairing.
 *
 * Tracks the currently-issued 6-digit PIN with an issue timestamp, compares candidates in constant
 * time, enforces a TTL, and permits exactly one successful validation per issuance (then marks it consumed).
 */
class PinPolicy(
    private val ttlMillis: Long = DEFAULT_TTL_MILLIS,
    private val clock: () -> Long = System::currentTimeMillis,
    private val random: SecureRandom = SecureRandom(),
) {
    /**
     * Volatile because current() reads without the lock.
     */
    @Volatile private var pin: String? = null
    @Volatile private var issuedAt = 0L
    @Volatile private var consumed = false
    // Wrong-guess count for this issuance (reset on every issue). Only WRONG guesses are counted, so retries
    // with the correct PIN cannot exhaust it.
    private var failedAttempts = 0
    private val lock = Any()

    /** Issue a fresh 6-digit PIN (revoking any previous one, reopening one validation). */
    fun issue(): String = synchronized(lock) {
        // nextInt gives 0..999999 and %06d zero-pads it, e.g. 42 becomes "000042".
        val value = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000))
        pin = value
        issuedAt = clock()
        consumed = false
        failedAttempts = 0
        value
    }

    /** Currently-issued PIN, or null when none. */
    fun current(): String? = pin

    /**
     * Validate [candidate]. TTL-expired, wrong, missing, or already-consumed candidates are rejected
     * (strict `>` boundary: exactly [ttlMillis] old is still valid). A wrong candidate counts toward burning the
     * issuance. The accepted candidate is marked consumed under the same lock.
     */
    fun validateAndConsume(candidate: String?): Boolean = synchronized(lock) {
        if (liveMatch(candidate)) {
            consumed = true
            true
        } else {
            false
        }
    }

    /**
     * Whether [candidate] matches the live PIN (live = issued, not TTL-expired, not yet consumed) without
     * consuming it. A wrong candidate still counts toward burning the issuance.
     */
    fun matches(candidate: String?): Boolean = synchronized(lock) { liveMatch(candidate) }

    /** Extend the live PIN expiry without changing its digits. */
    fun touch() = synchronized(lock) {
        // This resets the expiry clock only. A consumed PIN stays consumed.
        if (pin != null) issuedAt = clock()
    }

    private fun liveMatch(candidate: String?): Boolean {
        val expected = pin ?: return false
        if (consumed) return false
        // With a 300000 ms TTL and issuedAt 1000, a check at 301000 passes. At 301001 the PIN is
        // cleared and rejected.
        if (clock() - issuedAt > ttlMillis) {
            clearState()
            return false
        }
        return if (candidate != null && constantTimeEquals(candidate, expected)) {
            true
        } else {
            // A wrong guess: count it; burn the issuance on the [MAX_PIN_ATTEMPTS]-th wrong. A correct
            // guess never reaches here, so it never consumes an attempt.
            if (++failedAttempts >= MAX_PIN_ATTEMPTS) clearState()
            false
        }
    }

    /** Clear all state. */
    fun reset() = synchronized(lock) { clearState() }

    private fun clearState() {
        pin = null
        consumed = false
        issuedAt = 0L
        failedAttempts = 0
    }

    /** Byte-wise XOR accumulate over both inputs' full length (no early exit); unequal lengths -> false. */
    private fun constantTimeEquals(a: String, b: String): Boolean {
        val ab = a.toByteArray(Charsets.UTF_8)
        val bb = b.toByteArray(Charsets.UTF_8)
        if (ab.size != bb.size) return false
        var diff = 0
        for (i in ab.indices) diff = diff or (ab[i].toInt() xor bb[i].toInt())
        return diff == 0
    }

    companion object {
        const val DEFAULT_TTL_MILLIS = 300_000L

        /** Wrong-guess brake: the [MAX_PIN_ATTEMPTS]-th wrong guess clears the issuance. */
        const val MAX_PIN_ATTEMPTS = 5
    }
}
