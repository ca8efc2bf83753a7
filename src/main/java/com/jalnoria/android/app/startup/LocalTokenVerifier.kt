package com.jalnoria.android.app.startup

import com.auth0.android.jwt.JWT

/**
 * Decides from local data alone whether the stored session can still be used: a permanent base
 * auth and an account are required; a stored JWT, when present, must decode, and with
 * [checkExpiry] must not have expired. A missing or expired JWT without [checkExpiry] is fine,
 * because the base auth refreshes it.
 */
object LocalTokenVerifier {
    fun isLocalTokenValid(baseAuth: String?, account: String?, token: String?, checkExpiry: Boolean): Boolean {
        if (baseAuth.isNullOrBlank() || account.isNullOrBlank()) return false
        if (token.isNullOrEmpty()) return !checkExpiry
        val jwt = runCatching { JWT(token) }.getOrNull() ?: return false
        return !checkExpiry || !jwt.isExpired(0)
    }
}
