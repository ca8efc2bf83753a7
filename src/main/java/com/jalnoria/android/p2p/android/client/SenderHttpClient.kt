package com.jalnoria.android.p2p.android.client

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.io.FileSource
import com.jalnoria.android.p2p.engine.model.CancelResponse
import com.jalnoria.android.p2p.engine.model.ClaimRequest
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.FileMetadata
import com.jalnoria.android.p2p.engine.model.LinkIntentRequest
import com.jalnoria.android.p2p.engine.model.LinkPeerState
import com.jalnoria.android.p2p.engine.model.LinkPeerStateResponse
import com.jalnoria.android.p2p.engine.model.LinkPrecheckRequest
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.model.PrepareUploadRequest
import com.jalnoria.android.p2p.engine.model.PrepareUploadResponse
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.StatusResponse
import com.jalnoria.android.p2p.engine.model.p2pJson
import com.jalnoria.android.p2p.engine.upload.MigrationRejectReason
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.buffer
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Thin client for the LocalSend v2 and migration endpoints over the pinned HTTPS client. Exposes the
 * request helpers the sender orchestrator composes.
 */
class SenderHttpClient(
    private val ip: String,
    private val port: Int,
    private val fingerprint: String,
) {
    /** Builds a client for a scanned [QrPayload]. */
    constructor(target: QrPayload) : this(target.ip, target.port, target.fp)

    /**
     * Both base URLs share the same host and port and differ only in path.
     */
    private val baseUrl = "https://$ip:$port/api/localsend/v2"
    private val migrationBaseUrl = "https://$ip:$port/api/migration/v1"

    /** Test seam: when non-null, requests go through this client instead of the pinned one. */
    internal var clientOverride: OkHttpClient? = null

    /**
     * Lazy, so the pinned client is built only on first use.
     */
    private val defaultClient: OkHttpClient by lazy { PinnedHttpClients.pinned(fingerprint) }

    /**
     * When set, the override replaces the pinned client for register, prepare-upload and cancel.
     */
    private val client: OkHttpClient get() = clientOverride ?: defaultClient

    /**
     * readTimeout covers the wait for the receiver's verdict after the body is sent.
     * `writeTimeout` is the mid-upload stall deadline: when the receiver stops reading, `sink.write` blocks
     * once the send buffer fills and then times out here. It resets on every byte, so it detects a stall
     * without capping a slow-but-alive link.
     */
    private val uploadClient: OkHttpClient by lazy {
        // Derived from the pinned client, so it keeps the same fingerprint check and changes only
        // the timeouts.
        defaultClient.newBuilder()
            .readTimeout(UPLOAD_VERDICT_TIMEOUT_MINUTES, TimeUnit.MINUTES)
            .writeTimeout(UPLOAD_WRITE_STALL_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * When the override is set, the upload timeouts do not apply.
     */
    private val clientForUpload: OkHttpClient get() = clientOverride ?: uploadClient

    /** Status must stay cheap even if a peer stalls mid-body. */
    private val statusClient: OkHttpClient by lazy {
        // callTimeout bounds the whole call, including reading the body, so a peer that stalls
        // mid-body fails within 8s.
        defaultClient.newBuilder()
            .callTimeout(STATUS_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Bounded client for the migration advertise calls (link-precheck / link-intent / claim), so every call
     * fails fast: connect=3s (dead IP), read/callTimeout=5s (stalled responder).
     */
    private val linkIntentClient: OkHttpClient by lazy {
        // readTimeout and callTimeout share the 5s bound.
        defaultClient.newBuilder()
            .connectTimeout(LINK_INTENT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(LINK_INTENT_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(LINK_INTENT_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * When the override is set, the 3s and 5s bounds do not apply.
     */
    private val clientForLinkIntent: OkHttpClient get() = clientOverride ?: linkIntentClient

    /**
     * Registers ourselves with POST /register; the response carries the receiver's own DeviceInfo.
     */
    suspend fun register(self: DeviceInfo): DeviceInfo = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$baseUrl/register")
            .post(p2pJson.encodeToString(self).jsonBody())
            .build()
        client.newCall(request).await().use { resp ->
            if (!resp.isSuccessful) error("register failed ${resp.code}")
            // A non-2xx throws IllegalStateException before any decoding is attempted.
            p2pJson.decodeFromString<DeviceInfo>(resp.body!!.string())
        }
    }

    suspend fun prepareUpload(
        self: DeviceInfo,
        file: FileMetadata,
        pin: String?,
    ): PrepareUploadResponse = prepareUpload(self, mapOf(file.id to file), pin)

    /**
     * The single file is wrapped into a map keyed by its id.
     */
    suspend fun prepareUpload(
        self: DeviceInfo,
        file: FileMetadata,
        pin: String?,
        handshake: MigrationHandshake?,
    ): PrepareUploadResponse = prepareUpload(self, mapOf(file.id to file), pin, handshake)

    suspend fun prepareUpload(
        self: DeviceInfo,
        files: Map<String, FileMetadata>,
        pin: String?,
        handshake: MigrationHandshake? = null,
    ): PrepareUploadResponse =
        withContext(Dispatchers.IO) {
            // A null pin leaves out the query entirely instead of sending an empty value.
            val query = if (pin != null) "?pin=$pin" else ""
            val request = Request.Builder()
                .url("$baseUrl/prepare-upload$query")
                .post(p2pJson.encodeToString(PrepareUploadRequest(self, files, handshake)).jsonBody())
                .build()
            client.newCall(request).await().use { resp ->
                if (!resp.isSuccessful) PrepareRejection.throwRejection("prepare-upload", resp)
                L.i { "[P2P][Sender] prepared sessionId via ${resp.code} files=${files.size}" }
                p2pJson.decodeFromString<PrepareUploadResponse>(resp.body!!.string())
            }
        }

    /**
     * Streams a single file to the receiver. [onRejected] fires with the exact wire reason the
     * receiver sent when it answers with a typed 403 rejection.
     *
     * Returns whether the receiver accepted the file (2xx). On a 2xx the response headers are
     * delivered via [onReply] before this returns.
     */
    suspend fun upload(
        sessionId: String,
        fileId: String,
        token: String,
        source: FileSource,
        /** Fires once every body byte has been written, before the response is read. Defaults to a no-op. */
        onBodySent: () -> Unit = {},
        /** Fired with the response headers when a 2xx response arrives, before [upload] returns. */
        onReply: (Map<String, String>) -> Unit = {},
        /** Fired with the typed wire reason when the receiver rejects the file. */
        onRejected: (String) -> Unit = {},
        onProgress: (Long, Long) -> Unit = { _, _ -> },
    ): Boolean = withContext(Dispatchers.IO) {
        val body = StreamingRequestBody(source, onProgress, onBodySent)
        val request = Request.Builder()
            .url("$baseUrl/upload?sessionId=$sessionId&fileId=$fileId&token=$token")
            .post(body)
            .build()
        // The upload client waits up to 15 minutes for the verdict once the body is sent.
        clientForUpload.newCall(request).await().use { resp ->
            L.i { "[P2P][Sender] upload fileId=$fileId result=${resp.code}" }
            if (resp.isSuccessful) {
                // Hand every response header out as soon as the 2xx arrives.
                onReply(buildMap { resp.headers.names().forEach { put(it, resp.header(it).orEmpty()) } })
            } else {
                // A rejection carries its reason in the body; map it via [typedRejection].
                val reason = typedRejection(
                    resp.code,
                    runCatching { resp.body!!.string() }.getOrNull().orEmpty(),
                )
                reason?.let {
                    L.w { "[P2P][Sender] upload rejected by receiver reason=$it" }
                    onRejected(it)
                }
            }
            // Any non-2xx returns false, including a 403 with an unknown reason, where neither
            // onReply nor onRejected fires.
            resp.isSuccessful
        }
    }

    /**
     * Non-binding precheck. Returns the receiver's peer state; a non-2xx response is turned into an
     * exception by [PrepareRejection], and a body without a readable state defaults to [LinkPeerState.CLEAN].
     */
    suspend fun linkPrecheck(
        self: DeviceInfo,
        pin: String?,
        handshake: MigrationHandshake,
    ): LinkPeerState = withContext(Dispatchers.IO) {
        val query = if (pin != null) "?pin=$pin" else ""
        val request = Request.Builder()
            .url("$migrationBaseUrl/link-precheck$query")
            .post(p2pJson.encodeToString(LinkPrecheckRequest(self, handshake)).jsonBody())
            .build()
        clientForLinkIntent.newCall(request).await().use { resp ->
            if (!resp.isSuccessful) PrepareRejection.throwRejection("link-precheck", resp)
            // A missing or undecodable state defaults to CLEAN here, unlike linkIntent, which
            // returns null.
            val state = peerState(resp.body!!.string()) ?: LinkPeerState.CLEAN
            L.i { "[P2P][Sender] link-precheck state=${state.wire}" }
            state
        }
    }

    /**
     * Announces the link intent to the receiver, carrying [handshake] and the [sync] flag. A non-2xx
     * response is turned into an exception by [PrepareRejection]. Returns the peer state the receiver
     * echoed, or null when the body doesn't carry one.
     */
    suspend fun linkIntent(
        self: DeviceInfo,
        pin: String?,
        handshake: MigrationHandshake,
        sync: Boolean,
    ): LinkPeerState? = withContext(Dispatchers.IO) {
        val query = if (pin != null) "?pin=$pin" else ""
        val request = Request.Builder()
            .url("$migrationBaseUrl/link-intent$query")
            .post(p2pJson.encodeToString(LinkIntentRequest(self, handshake, sync)).jsonBody())
            .build()
        clientForLinkIntent.newCall(request).await().use { resp ->
            if (!resp.isSuccessful) PrepareRejection.throwRejection("link-intent", resp)
            val state = peerState(resp.body!!.string())
            L.i { "[P2P][Sender] link-intent accepted sync=$sync state=${state?.wire}" }
            state
        }
    }

    /**
     * A body that fails to decode yields null instead of throwing.
     */
    private fun peerState(body: String): LinkPeerState? =
        runCatching { p2pJson.decodeFromString<LinkPeerStateResponse>(body) }.getOrNull()?.let { LinkPeerState.of(it.state) }

    /**
     * Announces ourselves to the receiver we just paired with. 401 = expired window; any other
     * response counts as accepted.
     */
    suspend fun claimPairing(self: DeviceInfo, pin: String?): PairingClaim = withContext(Dispatchers.IO) {
        // Only IOException is caught, which includes the connect, read and call timeouts. Other
        // exceptions still propagate to the caller.
        try {
            val query = if (pin != null) "?pin=$pin" else ""
            val request = Request.Builder()
                .url("$migrationBaseUrl/claim$query")
                .post(p2pJson.encodeToString(ClaimRequest(self)).jsonBody())
                .build()
            clientForLinkIntent.newCall(request).await().use { resp ->
                val result = if (resp.code == PrepareRejection.HTTP_UNAUTHORIZED) PairingClaim.EXPIRED else PairingClaim.ACCEPTED
                L.i { "[P2P][Sender] claim code=${resp.code} → $result" }
                result
            }
        } catch (e: IOException) {
            // An I/O failure is reported as UNREACHABLE, distinct from an expired 401.
            L.w { "[P2P][Sender] claim unreachable: ${e.message}" }
            PairingClaim.UNREACHABLE
        }
    }

    /** Outcome of [claimPairing]. */
    enum class PairingClaim { ACCEPTED, EXPIRED, UNREACHABLE }

    suspend fun status(sessionId: String, token: String): StatusResponse? = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$baseUrl/status?sessionId=$sessionId&token=$token")
            .get()
            .build()
        (clientOverride ?: statusClient).newCall(request).await().use { resp ->
            when {
                // 404 is checked before the success test and means no such session (null). Any
                // other non-2xx throws IllegalStateException.
                resp.code == PrepareRejection.HTTP_NOT_FOUND -> null
                resp.isSuccessful -> p2pJson.decodeFromString<StatusResponse>(resp.body!!.string())
                else -> error("status failed ${resp.code}")
            }
        }
    }

    /**
     * Cancel notice: tells the receiver about a user cancel. Every failure is swallowed here and logged.
     *
     * Carries the session [token] when given.
     *
     * Returns the receiver's session state from a 2xx [CancelResponse], or null for a non-2xx response,
     * a blank body, or any failure.
     */
    suspend fun cancel(sessionId: String, token: String? = null): String? = withContext(Dispatchers.IO) {
        // Every failure, including a decode error, is logged and turned into null, so cancel never
        // throws.
        runCatching {
            val tokenParam = if (token != null) "&token=$token" else ""
            val request = Request.Builder()
                .url("$baseUrl/cancel?sessionId=$sessionId$tokenParam")
                .post(emptyBody())
                .build()
            client.newCall(request).await().use { resp ->
                if (!resp.isSuccessful) null
                else resp.body!!.string().takeIf(String::isNotBlank)?.let { p2pJson.decodeFromString<CancelResponse>(it).state }
            }
        }.onFailure { L.w { "[P2P][Sender] cancel notice failed: ${it.message}" } }.getOrNull()
    }

    private fun String.jsonBody() =
        toRequestBody("application/json".toMediaType())

    /**
     * OkHttp's post needs a body, so a zero-length one is sent.
     */
    private fun emptyBody() = ByteArray(0).toRequestBody("application/octet-stream".toMediaType())

    /**
     * Streams straight from the source through an Okio buffer, reporting progress after every chunk.
     * `contentLength` is the declared size when known; an unknown size (-1) is sent chunked.
     */
    private class StreamingRequestBody(
        private val source: FileSource,
        private val onProgress: (Long, Long) -> Unit,
        private val onBodySent: () -> Unit,
    ) : RequestBody() {
        // Chunk size per read.
        companion object { private const val SEGMENT = 64L * 1024L }

        override fun contentType() = source.mimeType.toMediaType()
        // A negative size is reported as -1, which makes OkHttp send the body chunked.
        override fun contentLength() = if (source.size < 0) -1L else source.size
        override fun writeTo(sink: BufferedSink) {
            // With an unknown size, progress is reported against a total of 0.
            val total = source.size.takeIf { it >= 0 } ?: 0L
            var sent = 0L
            // The source is closed even when a write fails or times out.
            source.openRead().buffer().use { input ->
                val buffer = Buffer()
                while (true) {
                    // Reads at most SEGMENT bytes and may return fewer; -1 marks the end of the
                    // source.
                    val read = input.read(buffer, SEGMENT)
                    if (read == -1L) break
                    // Writes exactly the bytes just read, draining the buffer for the next read.
                    // When the receiver stops reading, this blocks once the send buffer fills, and
                    // the upload client's 60s writeTimeout ends the call.
                    sink.write(buffer, read)
                    sent += read
                    // With full 64 KiB reads, a 150 KiB file reports (65536, 153600), then
                    // (131072, 153600), then (153600, 153600).
                    onProgress(sent, total)
                }
            }
            // Reached only after every body byte was read and written.
            onBodySent()
        }
    }

    companion object {
        /** Max wait for the receiver's upload verdict. */
        private const val UPLOAD_VERDICT_TIMEOUT_MINUTES = 15L

        /** No byte progress for this long means a stalled receiver, and `upload` throws. */
        private const val UPLOAD_WRITE_STALL_SECONDS = 60L
        /**
         * Caps the entire status call.
         */
        private const val STATUS_CALL_TIMEOUT_SECONDS = 8L

        /** Migration advertise bounds: connect within 3s, whole call within 5s. */
        private const val LINK_INTENT_CONNECT_TIMEOUT_SECONDS = 3L
        /**
         * Also used as the readTimeout for these calls.
         */
        private const val LINK_INTENT_CALL_TIMEOUT_SECONDS = 5L

        /**
         * Maps a 403 whose trimmed body is a known [MigrationRejectReason] wire value to that value;
         * any other code or body yields null.
         */
        fun typedRejection(code: Int, body: String): String? = when {
            // Only a 403 can carry a typed reason; the body is not inspected for other codes.
            code != PrepareRejection.HTTP_FORBIDDEN -> null
            // Both the match and the return value use the trimmed body, so a trailing newline
            // still matches and is stripped from the returned reason.
            body.trim() in MigrationRejectReason.entries.map { it.wire } -> body.trim()
            else -> null
        }
    }
}
