package com.jalnoria.android.p2p.android.server

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import com.jalnoria.android.p2p.engine.io.FileSink
import com.jalnoria.android.p2p.engine.io.TransferCommittedUnconfirmed
import com.jalnoria.android.p2p.engine.model.CancelResponse
import com.jalnoria.android.p2p.engine.model.ClaimRequest
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.PrepareUploadRequest
import com.jalnoria.android.p2p.engine.model.PrepareUploadResponse
import com.jalnoria.android.p2p.engine.model.ProtocolError
import com.jalnoria.android.p2p.engine.model.ReceiverCaps
import com.jalnoria.android.p2p.engine.model.StatusResponse
import com.jalnoria.android.p2p.engine.model.p2pJson
import com.jalnoria.android.p2p.engine.session.PairingSessionRegistry
import com.jalnoria.android.p2p.engine.session.PinPolicy
import com.jalnoria.android.p2p.engine.session.SessionManager
import com.jalnoria.android.p2p.engine.upload.CancelHandler
import com.jalnoria.android.p2p.engine.upload.MigrationHandshakeValidator
import com.jalnoria.android.p2p.engine.upload.PrepareUploadHandler
import com.jalnoria.android.p2p.engine.upload.StatusHandler
import com.jalnoria.android.p2p.engine.upload.StoragePrecheck
import com.jalnoria.android.p2p.engine.upload.UploadHandler
import com.jalnoria.android.p2p.engine.upload.UploadResult

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okio.BufferedSink
import okio.BufferedSource
import okio.Source
import okio.buffer
import okio.sink
import okio.source

/**
 * Receiver-side HTTPS server using a self-signed certificate. Requests are routed by path suffix:
 *   /info, /register, /claim, /status, /prepare-upload, /upload?sessionId&fileId&token, /cancel
 * Each accepted connection is handled on its own coroutine and closed after one response.
 */
class ReceiverHttpServer(
    private val cert: SelfSignedCert,
    deviceInfo: DeviceInfo,
    private val sessionManager: SessionManager,
    private val pinPolicy: PinPolicy,
    private val fileSink: FileSink,
    private val requirePin: Boolean,
    private val onEvent: (ServerEvent) -> Unit = {},
    migrationValidator: MigrationHandshakeValidator? = null,
    /** Per-connection read idle timeout; a stalled peer throws SocketTimeoutException instead of blocking forever. */
    private val idleReadTimeoutMs: Int = IDLE_READ_TIMEOUT_MS,
    /** Interval of the interim-response heartbeat written while a completed upload body awaits its verdict;
     *  defaults to 1/3 of [IDLE_READ_TIMEOUT_MS]. */
    private val verdictHeartbeatIntervalMs: Long = IDLE_READ_TIMEOUT_MS / 3L,
    /** Scan-pairing session state; `markUploading()` is called when an upload body starts. Null when unused. */
    private val pairingRegistry: PairingSessionRegistry? = null,
    /** Free-space pre-check run by the `prepare-upload` handler. Null = skip. */
    storagePrecheck: StoragePrecheck? = null,
    /** Receiver capabilities handed to the `prepare-upload` handler. */
    caps: List<String> = ReceiverCaps.BASE,
) {
    sealed interface ServerEvent {
        data class Started(val port: Int, val fingerprint: String) : ServerEvent
        data object Stopped : ServerEvent
        data class PeerRegistered(val peer: DeviceInfo) : ServerEvent
        data class Claimed(val peer: DeviceInfo) : ServerEvent
        /** Fired only when a `/prepare-upload` succeeds. */
        data class IncomingPrepared(val sessionId: String, val fileCount: Int, val peer: DeviceInfo, val totalBytes: Long = 0) : ServerEvent
        data class UploadStarted(val sessionId: String, val fileId: String) : ServerEvent
        data class FileReceived(val result: UploadResult) : ServerEvent
        data class PeerCancelled(val sessionId: String) : ServerEvent
        data class Error(val detail: String, val cause: Throwable? = null) : ServerEvent
    }

    private val prepareHandler = PrepareUploadHandler(
        sessionManager, pinPolicy, requirePin, migrationValidator, caps,
        pairingRegistry = pairingRegistry, storagePrecheck = storagePrecheck,
    )
    private val uploadHandler = UploadHandler(sessionManager, fileSink)
    private val cancelHandler = CancelHandler(sessionManager)
    private val statusHandler = StatusHandler(sessionManager)

    @Volatile private var serverSocket: ServerSocket? = null
    @Volatile private var acceptJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // All in-flight accepted client sockets, so stop() can close them and unblock handlers stuck in a read/body-read.
    private val connections: MutableSet<Socket> = Collections.newSetFromMap(ConcurrentHashMap())
    // Once stop() begins, accept loop must not register/process any late-arriving sockets.
    @Volatile private var stopped: Boolean = false
    @Volatile private var acceptingSessions: Boolean = true

    @Volatile var deviceInfo: DeviceInfo = deviceInfo
        private set

    /** The address of the live listener; null when stopped. */
    internal val boundAddress: InetAddress? get() = serverSocket?.inetAddress

    /** @param bindAddress the local interface to bind; `null` = the wildcard (all interfaces).
     *  Falls back to an ephemeral port when [port] is busy; returns the bound port. */
    fun start(port: Int = DEFAULT_PORT, bindAddress: InetAddress? = null): Int {
        val ssl = cert.sslServerSocketFactory().createServerSocket()
        // SO_REUSEADDR only takes effect if set before bind.
        ssl.reuseAddress = true
        try {
            ssl.bind(InetSocketAddress(bindAddress, port))
        } catch (e: IOException) {
            L.w { "[P2P][Receiver] port $port busy (${e.message}); binding ephemeral port" }
            // If the ephemeral bind also fails, the IOException propagates out of start() and no
            // listener is stored.
            try {
                ssl.bind(InetSocketAddress(bindAddress, 0))
            } catch (e2: IOException) {
                runCatching { ssl.close() }
                throw e2
            }
        }
        serverSocket = ssl
        val actual = ssl.localPort
        // Keep the advertised device info in line with the port actually bound.
        if (deviceInfo.port != actual) {
            deviceInfo = deviceInfo.copy(port = actual)
        }
        L.i { "[P2P][Receiver] started port=$actual fp=${cert.sha256Fingerprint.take(12)}" }
        onEvent(ServerEvent.Started(actual, cert.sha256Fingerprint))
        acceptJob = scope.launch {
            while (isActive && !ssl.isClosed) {
                // After stop() closes the listener, accept() throws. That exception becomes null
                // here and ends the loop.
                val client = runCatching { ssl.accept() }.getOrNull() ?: break
                connections.add(client)
                // The socket is added to connections before stopped is checked. If stop() ran
                // during accept(), either its close loop sees this socket or this check does, so
                // no accepted socket outlives stop().
                if (stopped) { // we stopped during the accept wait — refuse the straggler
                    connections.remove(client)
                    runCatching { client.close() }
                    break
                }
                // Each connection runs as its own child. Under the SupervisorJob, one failing
                // handler does not cancel the accept loop or the other connections.
                scope.launch {
                    handleConnection(client)
                }
            }
        }
        return actual
    }

    /**
     * Refuse further `/prepare-upload` requests (409 Conflict). The listener and already accepted
     * connections keep running, so existing sessions can still use `/upload`, `/cancel` and `/status`.
     */
    fun closeToNewSessions() {
        // Only /prepare-upload checks this flag. Nothing in this class sets it back to true.
        acceptingSessions = false
    }

    /** Retires the live upload session for the linger phase; returns the session manager's result. */
    fun retireLiveSessionForLinger(): Boolean {
        return sessionManager.retireLiveForLinger()
    }

    /**
     * Stop accepting AND hard-close every in-flight socket so any handler blocked in a header/body read
     * unblocks and exits promptly. Also clears all sessions and resets the PIN policy.
     */
    fun stop() {
        // Set first, so the accept loop, the protocol-error path and reportConnectionFailure all
        // treat the failures caused by the closes below as shutdown, not errors.
        stopped = true
        // Closing the listener first stops new accepts; the guarded register in the accept loop catches the race
        // where a socket was accepted in the instant before that close and hard-closes it immediately.
        runCatching { serverSocket?.close() }
        serverSocket = null
        acceptJob?.cancel()
        // Blocking socket reads do not respond to coroutine cancellation, so closing each socket
        // is what unblocks handlers. The set is backed by ConcurrentHashMap, so handlers removing
        // themselves during this loop do not break it.
        for (s in connections) runCatching { s.close() }
        connections.clear()
        sessionManager.clear() // invalidate the sessions/tokens of this run
        pinPolicy.reset()
        // The scope is cancelled only after the sockets are closed, because cancelling it alone
        // would leave handlers blocked in I/O.
        scope.cancel()
        L.i { "[P2P][Receiver] stopped" }
        onEvent(ServerEvent.Stopped)
    }

    private fun handleConnection(client: Socket) {
        val remoteIp = client.inetAddress?.hostAddress ?: "unknown"
        L.i { "[P2P][Receiver] conn peer=$remoteIp local=${client.localAddress?.hostAddress}:${client.localPort}" }
        // Bound every read: a peer that stalls mid-stream throws SocketTimeoutException so we close the
        // socket instead of blocking forever. A failure to set the timeout is ignored.
        runCatching { client.soTimeout = idleReadTimeoutMs }
        try {
            val rawSource = client.source()
            val rawSink = client.sink()
            val source = rawSource.buffer()
            val sink = rawSink.buffer()

            // A connection closed or reset before any request arrived is not a server fault: log it and close.
            // The idle read timeout is still reported as a connection failure.
            val head: HttpRequestHead = try {
                HttpRequestParser.parseHead(source)
            } catch (e: IOException) {
                // SocketTimeoutException is itself an IOException, so it has to be rethrown here.
                // Otherwise an idle-timed-out peer would be logged as a quiet early close instead
                // of reaching reportConnectionFailure.
                if (e is SocketTimeoutException) throw e
                L.i { "[P2P][Receiver] connection from=$remoteIp closed before a request: ${e.javaClass.simpleName}" }
                return
            }
            L.i { "[P2P][Receiver] req ${head.method} ${head.path} from=$remoteIp" }
            when {
                head.path.endsWith("/info") -> {
                    drainBody(source, head.requireControlBody())
                    writeJson(sink, 200, p2pJson.encodeToString(DeviceInfo.serializer(), deviceInfo))
                }
                head.path.endsWith("/register") -> {
                    val raw = readControlBody(head, source)
                    // Ignore unparsable bodies and registrations carrying our own fingerprint.
                    val info = runCatching {
                        p2pJson.decodeFromString(DeviceInfo.serializer(), raw.decodeToString())
                    }.getOrNull()?.takeIf { it.fingerprint != deviceInfo.fingerprint }
                    // The IP is always taken from the socket, never from the peer-supplied body.
                    info?.let { onEvent(ServerEvent.PeerRegistered(it.copy(ip = remoteIp))) }
                    writeJson(sink, 200, p2pJson.encodeToString(DeviceInfo.serializer(), deviceInfo))
                }
                head.path.endsWith("/status") -> {
                    drainBody(source, head.requireControlBody())
                    val response = statusHandler.handle(
                        sessionId = head.query["sessionId"],
                        token = head.query["token"],
                    )
                    writeJson(sink, 200, p2pJson.encodeToString(StatusResponse.serializer(), response))
                }
                head.path.endsWith("/prepare-upload") -> {
                    // Refuse any prepare-upload once the receiver has been closed to new sessions:
                    // 409 Conflict before allocating sessions/tokens.
                    val cl = head.requireControlBody()
                    if (!acceptingSessions) {
                        drainBody(source, cl)
                        L.w { "[P2P][Receiver] prepare-upload refused: receiver is closed to new sessions" }
                        throw ProtocolError.Conflict
                    }
                    val body = source.readByteArray(cl)
                    val request = p2pJson.decodeFromString(
                        PrepareUploadRequest.serializer(),
                        body.decodeToString(),
                    )
                    val response = prepareHandler.handle(
                        request = request,
                        sourceIp = remoteIp,
                        pin = head.query["pin"],
                    )
                    // totalBytes is the sum of the declared file sizes, e.g. files of 100 and 250
                    // bytes give 350. It is sent only after the handler returned without throwing.
                    onEvent(ServerEvent.IncomingPrepared(response.sessionId, response.files.size, request.info, request.files.values.sumOf { it.size }))
                    writeJson(sink, 200, p2pJson.encodeToString(PrepareUploadResponse.serializer(), response))
                }
                head.path.endsWith("/upload") -> {
                    handleUpload(head, source, sink, remoteIp)
                }
                head.path.endsWith("/cancel") -> {
                    drainBody(source, head.requireControlBody())
                    val sessionId = head.query["sessionId"]
                    val outcome = cancelHandler.handle(
                        sessionId = sessionId,
                        token = head.query["token"],
                    )
                    // Only a cancel that actually tore the session down is reported as a peer cancel.
                    if (outcome.cleanupPending && sessionId != null) {
                        onEvent(ServerEvent.PeerCancelled(sessionId))
                    }
                    writeJson(sink, 200, p2pJson.encodeToString(CancelResponse.serializer(), CancelResponse(state = outcome.state)))
                }
                head.path.endsWith("/claim") -> {
                    val raw = readControlBody(head, source)
                    val info = runCatching {
                        p2pJson.decodeFromString(ClaimRequest.serializer(), raw.decodeToString()).info
                    }.getOrNull()
                    // When a PIN is required, a claim must carry a matching one.
                    if (requirePin && !pinPolicy.matches(head.query["pin"])) {
                        L.w { "[P2P][Receiver] claim pin rejected from=$remoteIp" }
                        throw ProtocolError.Unauthorized
                    }
                    // Touch the PIN policy only for a claim that passed the gate.
                    pinPolicy.touch()
                    info?.let { onEvent(ServerEvent.Claimed(it.copy(ip = remoteIp))) }
                    writeStatus(sink, 200)
                }
                else -> {
                    drainBody(source, head.requireControlBody())
                    writeStatus(sink, 404)
                }
            }
            // Route handlers only write into the buffered sink, and this single flush sends the
            // response. handleUpload also flushes before firing FileReceived.
            sink.flush()
        } catch (e: ProtocolError) {
            L.w { "[P2P][Receiver] protocol error status=${e.httpStatus}: ${e.message}" }
            runCatching {
                // The try-scoped sink is out of reach here, so a new buffered sink wraps the same
                // socket. runCatching covers a socket that is already broken, which is the case
                // that often led here.
                val sink = client.sink().buffer()
                writeText(sink, e.httpStatus, e.detailBody())
                sink.flush()
            }
            // While stopping, protocol errors are still answered when the socket allows, but no
            // Error event is fired.
            if (!stopped) onEvent(ServerEvent.Error("${e.httpStatus} ${e.message}"))
        } catch (e: Exception) {
            reportConnectionFailure(remoteIp, e)
        } finally {
            // Removal happens on every exit path, so connections holds only sockets still being
            // served.
            connections.remove(client)
            runCatching { client.close() }
        }
    }

    /**
     * Reports a failed connection: while stopping only a warning is logged; otherwise the failure is logged
     * with its stack trace and a [ServerEvent.Error] keyed on `e.message ?: e.javaClass.simpleName` is fired.
     */
    private fun reportConnectionFailure(sourceIp: String, e: Exception) {
        // The server is being stopped and the peer's socket was torn down under us — not reported as an error.
        if (stopped) {
            L.w { "[P2P][Receiver] connection from=$sourceIp dropped by stop: ${e.javaClass.simpleName}" }
            return
        }
        L.e { "[P2P][Receiver] connection failed from=$sourceIp: ${e.stackTraceToString()}" }
        onEvent(ServerEvent.Error(e.message ?: e.javaClass.simpleName, e))
    }

    /** Build the finite request body as a Source. When the sender framed it as
     *  `Transfer-Encoding: chunked`, decode the chunks (and log that framing);
     *  otherwise bound by `Content-Length` via LimitedSource. */
    private fun bodySource(head: HttpRequestHead, source: BufferedSource, fileId: String): Source {
        return if (head.isChunked) {
            L.i { "[P2P][Receiver] upload fileId=$fileId framing=chunked" }
            ChunkedSource(source)
        } else {
            LimitedSource(source, head.contentLength)
        }
    }

    private fun handleUpload(head: HttpRequestHead, source: BufferedSource, sink: BufferedSink, sourceIp: String) {
        // Missing query parameters are rejected with 400 before any body byte is read.
        val sessionId = head.query["sessionId"] ?: throw ProtocolError.BadRequest("sessionId")
        val fileId = head.query["fileId"] ?: throw ProtocolError.BadRequest("fileId")
        val token = head.query["token"] ?: throw ProtocolError.BadRequest("token")
        val body = bodySource(head, source, fileId)
        // Keeps the connection alive with interim responses once the body is complete and the verdict is pending.
        val heartbeat = InterimResponseHeartbeat(sink, verdictHeartbeatIntervalMs)
        var uploadStarted = false
        val result = try {
            // The first callback runs when the body starts and the second when it is fully
            // received. Only the second starts the heartbeat.
            uploadHandler.handle(sessionId, fileId, token, sourceIp, body, {
                uploadStarted = true
                pairingRegistry?.markUploading()
                sessionManager.stage("receiving")
                onEvent(ServerEvent.UploadStarted(sessionId, fileId))
            }, {
                L.i { "[P2P][Receiver] body complete id=$fileId — awaiting verdict, heartbeat on" }
                sessionManager.stage("verifying")
                heartbeat.start()
            })
        } catch (e: Exception) {
            // No response is written for this case. The exception is rethrown to the generic
            // connection-failure path after the session is marked unconfirmed rather than
            // terminal.
            if (e is TransferCommittedUnconfirmed) {
                // The transfer was committed but no response goes out: mark it unconfirmed, not terminal.
                L.w { "[MigrationV2][P2P][Rx] committed but unconfirmed — no response, no terminal" }
                sessionManager.markUnconfirmed(sessionId)
                throw e
            }
            // A failure after the body started marks the session as failed.
            if (uploadStarted) {
                sessionManager.markTerminal(sessionId, "failed")
            }
            throw e
        } finally {
            // Runs on every exit path, so no interim response is written after the final status
            // line or after an error.
            heartbeat.stop()
        }
        // One request carries one file. The session is marked succeeded only when the session
        // manager reports every file complete.
        if (sessionManager.isComplete(sessionId)) {
            sessionManager.markTerminal(sessionId, "succeeded")
        }
        // Extra headers from the upload result go between Content-Length and Connection. The reply
        // carries no body.
        writeStatus(sink, 200, result.extraHeaders)
        sink.flush()
        onEvent(ServerEvent.FileReceived(result))
        L.i { "[P2P][Receiver] file done id=$fileId bytes=${result.bytesReceived} sha=${result.actualSha256.take(12)}" }
    }

    /** Drain a fixed-length request body the handler does not consume (keeps the socket framed). */
    private fun drainBody(source: BufferedSource, length: Long) {
        // A body shorter than the declared length makes skip throw EOFException. That is reported
        // as a connection failure.
        if (length > 0) source.skip(length)
    }

    /** Read a control request's fixed-length body; an empty array when the declared length is 0. */
    private fun readControlBody(head: HttpRequestHead, source: BufferedSource): ByteArray {
        val length = head.requireControlBody()
        // A zero length yields an empty array, which fails decoding in the callers. Their
        // runCatching turns that into null.
        return if (length > 0) source.readByteArray(length) else ByteArray(0)
    }

    private fun writeStatus(sink: BufferedSink, status: Int, headers: Map<String, String> = emptyMap()) {
        sink.writeUtf8("HTTP/1.1 $status ${reason(status)}\r\n")
        sink.writeUtf8("Content-Length: 0\r\n")
        for ((name, value) in headers) {
            sink.writeUtf8("$name: $value\r\n")
        }
        sink.writeUtf8("Connection: close\r\n\r\n")
    }

    /** Body-bearing reply with Content-Type: text/plain (human-readable error detail). */
    private fun writeText(sink: BufferedSink, status: Int, text: String) {
        // An empty detail falls back to a bodiless reply with Content-Length: 0.
        if (text.isEmpty()) {
            writeStatus(sink, status)
            return
        }
        // Content-Length counts UTF-8 bytes, not characters, e.g. "é" is 1 character but 2 bytes.
        val bodyBytes = text.encodeToByteArray()
        sink.writeUtf8("HTTP/1.1 $status ${reason(status)}\r\n")
        sink.writeUtf8("Content-Type: text/plain\r\n")
        sink.writeUtf8("Content-Length: ${bodyBytes.size}\r\n")
        sink.writeUtf8("Connection: close\r\n\r\n")
        sink.write(bodyBytes)
    }

    private fun writeJson(sink: BufferedSink, status: Int, json: String) {
        val bytes = json.encodeToByteArray()
        sink.writeUtf8("HTTP/1.1 $status ${reason(status)}\r\n")
        sink.writeUtf8("Content-Type: application/json\r\n")
        sink.writeUtf8("Content-Length: ${bytes.size}\r\n")
        sink.writeUtf8("Connection: close\r\n\r\n")
        sink.write(bytes)
    }

    // Unlisted codes keep their number but get this fallback phrase, e.g. 413 is sent as "413
    // Internal Server Error".
    private fun reason(status: Int): String = when (status) {
        200 -> "OK"
        204 -> "No Content"
        400 -> "Bad Request"
        401 -> "Unauthorized"
        403 -> "Forbidden"
        404 -> "Not Found"
        409 -> "Conflict"
        429 -> "Too Many Requests"
        else -> "Internal Server Error"
    }

    companion object {
        const val DEFAULT_PORT = 53317
        /** Default per-connection read idle timeout (ms) — see [ReceiverHttpServer.idleReadTimeoutMs]. */
        const val IDLE_READ_TIMEOUT_MS = 30_000
    }
}
