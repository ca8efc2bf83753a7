package com.jalnoria.android.p2p.android.client

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.p2pJson
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Response

/**
 * Shared HTTP rejection parsing for the migration clients. A non-2xx prepare response
 * is turned into a [PrepareUploadRejectedException] keyed by a reason token for the status.
 *
 * For 400/401/409 the token is taken from the response body's `"error"` field, falling
 * back to a per-status default from [PrepareUploadReasons]. For 403 the trimmed body
 * itself is the reason. Only 400/401/403/409 are mapped here; any other status (or a
 * blank 403 body) throws [IllegalStateException].
 */
internal object PrepareRejection {

    const val HTTP_BAD_REQUEST = 400
    const val HTTP_UNAUTHORIZED = 401
    /**
     * Not mapped by throwRejection; ReversePairClient handles 404 itself before calling, since
     * here it would fall to the else branch.
     */
    const val HTTP_NOT_FOUND = 404

    /** Throws [PrepareUploadRejectedException] keyed by [resp]'s status, else throws. */
    fun throwRejection(endpoint: String, resp: Response): Nothing {
        // A failed body read yields "", so 400/401/409 fall back to their defaults and 403 throws
        // IllegalStateException.
        val body = runCatching { resp.body!!.string() }.getOrDefault("")
        val mapped: String? = when (resp.code) {
            HTTP_BAD_REQUEST -> errorToken(body) ?: PrepareUploadReasons.INVALID_BODY
            HTTP_UNAUTHORIZED -> errorToken(body) ?: PrepareUploadReasons.PIN_REQUIRED
            // The raw body is used, not JSON; surrounding whitespace and newlines are dropped, and
            // a blank body maps to null.
            HTTP_FORBIDDEN -> body.trim().takeIf { it.isNotBlank() }
            HTTP_CONFLICT -> errorToken(body) ?: PrepareUploadReasons.TOO_MANY_SESSIONS
            // Any other status is not a rejection we model — surface it as a bug rather than inventing a reason.
            else -> null
        }
        // error() throws IllegalStateException, so unmapped statuses skip the warning log below.
        val reason = mapped ?: error("$endpoint failed ${resp.code}")
        L.w { "[P2P][Sender] $endpoint rejected code=${resp.code} reason=$reason" }
        throw PrepareUploadRejectedException(reason)
    }

    const val HTTP_FORBIDDEN = 403

    const val HTTP_CONFLICT = 409

    /** The non-blank `"error"` field of a JSON [body], or null if absent or unparsable. */
    internal fun errorToken(body: String): String? =
        runCatching { p2pJson.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content }
            .getOrNull()?.takeIf { it.isNotBlank() }
}
