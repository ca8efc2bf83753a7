package com.jalnoria.android.p2p.android.client

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.ReversePairRequest
import com.jalnoria.android.p2p.engine.model.ReversePairResponse
import com.jalnoria.android.p2p.engine.model.p2pJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Reverse-pair HTTPS client. POSTs to the peer's `/api/migration/v1/reverse-pair?pin=…` endpoint and returns the
 * [ReversePairResponse] (`sessionId` + `connectWithinMs`) on success. A 404 or 408 throws [PrepareUploadRejectedException]
 * directly; other non-2xx statuses go through [PrepareRejection.throwRejection].
 *
 * [ip]/[port] come from the parsed [QrPayload]; [fingerprint] is the certificate pin; a [clientOverride] lets a test
 * swap the HTTP client.
 */
class ReversePairClient(
    private val ip: String,
    private val port: Int,
    private val fingerprint: String,
) {
    constructor(target: QrPayload) : this(target.ip, target.port, target.fp)

    private val migrationBaseUrl: String = "https://$ip:$port/api/migration/v1"

    /** Default client: pinned-cert TLS with the reverse-pair timeouts. Lazy so it's only built when used. */
    private val defaultClient: OkHttpClient by lazy {
        // newBuilder keeps the pinned client's configuration; only the timeouts and retry
        // behaviour are changed here.
        PinnedHttpClients.pinned(fingerprint).newBuilder()
            // Bounds the whole call, including the wait for the peer's confirmation.
            .callTimeout(HANG_TIMEOUT_MINUTES, TimeUnit.MINUTES)
            .readTimeout(HANG_TIMEOUT_MINUTES, TimeUnit.MINUTES)
            // Disabled so a transport failure surfaces once instead of repeating the request.
            .retryOnConnectionFailure(false)
            .build()
    }

    /** Test-only seam swapping the `OkHttpClient`. Null → [defaultClient]. */
    internal var clientOverride: OkHttpClient? = null

    /**
     * Read on every request, so an override set after construction applies to the next call, and
     * defaultClient isn't built if an override is set before the first request.
     */
    internal val client: OkHttpClient get() = clientOverride ?: defaultClient

    /**
     * POST `/api/migration/v1/reverse-pair?pin=<pin>` with [body] as JSON on the IO dispatcher, suspending until the peer answers.
     *
     * Status mapping:
     *  - 2xx → decode [ReversePairResponse].
     *  - 404 → [PrepareUploadRejectedException]`(unsupported-protocol)`.
     *  - 408 → [PrepareUploadRejectedException]`(peer-confirm-timeout)`.
     *  - other → [PrepareRejection.throwRejection].
     */
    suspend fun reversePair(body: ReversePairRequest, pin: String): ReversePairResponse = withContext(Dispatchers.IO) {
        // Encoded with p2pJson so the request uses the same JSON settings as the decoded response.
        val strictBody = p2pJson.encodeToString(ReversePairRequest.serializer(), body)
        val request = Request.Builder()
            .url("$migrationBaseUrl/reverse-pair?pin=$pin")
            .post(strictBody.toRequestBody(JSON_MEDIA_TYPE.toMediaType()))
            .build()
        L.i { "[MigrationV2][P2P][Rx] reverse-pair awaiting confirm peer=$ip:$port" }
        // use closes the response on every exit, including the throws below and the return from
        // withContext.
        client.newCall(request).await().use { resp ->
            when (resp.code) {
                // Peer doesn't serve the reverse-pair endpoint.
                PrepareRejection.HTTP_NOT_FOUND -> throw PrepareUploadRejectedException(PrepareUploadReasons.UNSUPPORTED_PROTOCOL)
                // Peer didn't confirm in time.
                HTTP_REQUEST_TIMEOUT -> throw PrepareUploadRejectedException(PrepareUploadReasons.PEER_CONFIRM_TIMEOUT)
            }
            // 404 and 408 must be checked before this, because throwRejection maps neither and
            // would throw IllegalStateException.
            if (!resp.isSuccessful) PrepareRejection.throwRejection("reverse-pair", resp)
            // Only reached for 2xx; a body that doesn't decode throws from p2pJson instead of
            // being mapped to a reason.
            val response = p2pJson.decodeFromString<ReversePairResponse>(resp.body!!.string())
            L.i { "[MigrationV2][P2P][Rx] reverse-pair confirmed sessionId=${response.sessionId} connectWithinMs=${response.connectWithinMs}" }
            return@withContext response
        }
    }

    companion object {
        private const val HTTP_REQUEST_TIMEOUT = 408

        private const val JSON_MEDIA_TYPE = "application/json"

        /** Total-call bound on the reverse-pair request ([defaultClient]'s `callTimeout`). */
        const val HANG_TIMEOUT_MINUTES: Long = 5L

        /** Idle read timeout, in seconds. */
        const val IDLE_TIMEOUT_SECONDS: Long = 30L
    }
}
