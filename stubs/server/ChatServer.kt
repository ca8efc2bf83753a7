// Stand-in for the chat server the app talks to (not part of this tree): a small HTTPS + websocket
// server on loopback that serves the endpoints of the app's HttpService, FocusApi, device, push,
// message and file calls. What it answers comes from what clients sent it (ChatStore). Start:
// see README ("Stand-ins in stubs/"). Tests start it in-process with port 0.
package com.jalnoria.server

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyFactory
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** One HTTP request as read off the socket. */
class HttpRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    fun header(name: String): String? = headers[name.lowercase()]
    val text: String get() = String(body, Charsets.UTF_8)
}

class HttpResponse(val code: Int, val body: ByteArray, val contentType: String = "application/json")

/** The server side of one upgraded websocket: text frames out, and the account/device it belongs to. */
class WebSocketSession(private val out: OutputStream, val number: String, val deviceId: Int) {
    @Volatile var open = true
        private set

    fun send(text: String): Boolean = synchronized(this) {
        if (!open) return false
        runCatching { writeFrame(0x1, text.toByteArray(Charsets.UTF_8)) }.isSuccess.also { if (!it) open = false }
    }

    fun close() = synchronized(this) {
        if (open) runCatching { writeFrame(0x8, byteArrayOf(0x03, 0xE8.toByte())) }
        open = false
    }

    internal fun writeFrame(opcode: Int, payload: ByteArray) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xFF) }
            else -> { out.write(127); for (i in 7 downTo 0) out.write(((payload.size.toLong() shr (8 * i)) and 0xFF).toInt()) }
        }
        out.write(payload)
        out.flush()
    }
}

/**
 * The listening side: accepts connections on [host]:[port] (0 = a free port), speaks HTTP/1.1 with
 * keep-alive over TLS (the loopback certificate beside this file) or plain, and upgrades
 * `GET /v1/websocket/` to a websocket. [store] decides every answer.
 */
class ChatServer(
    private val port: Int = 0,
    private val tls: Boolean = true,
    private val host: String = "127.0.0.1",
    certDir: File = File("stubs/server"),
    /** Further hosts of the same service that the global config lists (mirrors of this server). */
    private val mirrors: List<String> = emptyList(),
) : AutoCloseable {

    private val serverSocket: ServerSocket = if (tls) {
        sslContext(File(certDir, "loopback-server.pem"), File(certDir, "loopback-server.key.pem"))
            .serverSocketFactory.createServerSocket(port, 50, InetAddress.getByName(host))
    } else {
        ServerSocket(port, 50, InetAddress.getByName(host))
    }
    private val pool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "chat-server").apply { isDaemon = true } }

    val boundPort: Int get() = serverSocket.localPort
    val url: String get() = "${if (tls) "https" else "http"}://$host:$boundPort/"
    val store = ChatStore { listOf(url) + mirrors }

    fun start(): ChatServer {
        pool.execute {
            while (!serverSocket.isClosed) {
                val socket = runCatching { serverSocket.accept() }.getOrNull() ?: break
                pool.execute { serve(socket) }
            }
        }
        return this
    }

    override fun close() {
        runCatching { serverSocket.close() }
        store.closeSessions()
        pool.shutdownNow()
    }

    private fun serve(socket: Socket) = socket.use {
        val input = BufferedInputStream(socket.getInputStream())
        val output = socket.getOutputStream()
        while (!socket.isClosed) {
            val request = readRequest(input) ?: return
            if (request.header("upgrade")?.equals("websocket", ignoreCase = true) == true) {
                upgrade(request, input, output)
                return
            }
            val response = runCatching { store.handle(request) }.getOrElse {
                HttpResponse(500, """{"ver":1,"status":99,"reason":"${it.javaClass.simpleName}"}""".toByteArray())
            }
            output.write(
                ("HTTP/1.1 ${response.code} ${reason(response.code)}\r\nContent-Type: ${response.contentType}\r\n" +
                    "Date: ${java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC))}\r\n" +
                    "Content-Length: ${response.body.size}\r\nConnection: keep-alive\r\n\r\n").toByteArray(),
            )
            output.write(response.body)
            output.flush()
        }
    }

    private fun upgrade(request: HttpRequest, input: InputStream, output: OutputStream) {
        val device = store.authenticateBasic(request.header("authorization"))
        if (device == null || !device.second.active) {
            val code = if (device == null) 401 else 403
            output.write("HTTP/1.1 $code ${reason(code)}\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            output.flush()
            return
        }
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((request.header("sec-websocket-key") + WS_GUID).toByteArray()),
        )
        output.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        output.flush()
        val session = WebSocketSession(output, device.first.number, device.second.id)
        store.onSocketOpen(session)
        try {
            while (session.open) {
                val b0 = input.read()
                if (b0 < 0) break
                val b1 = input.read()
                var length = (b1 and 0x7F).toLong()
                if (length == 126L) length = ((input.read() shl 8) or input.read()).toLong()
                else if (length == 127L) { length = 0; repeat(8) { length = (length shl 8) or input.read().toLong() } }
                // Unmasked frames from the client are read as they are; RFC 6455 has a server
                // close the connection on any unmasked client frame.
                val mask = if (b1 and 0x80 != 0) ByteArray(4).also { readFully(input, it) } else null
                val payload = ByteArray(length.toInt()).also { readFully(input, it) }
                if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                // The FIN bit is never read, and continuation frames (opcode 0) and pongs fall
                // through unhandled, so a text message sent in fragments reaches the store as its
                // first fragment only; an RFC 6455 server joins the fragments into one message.
                when (b0 and 0x0F) {
                    0x1 -> store.onSocketText(session, String(payload, Charsets.UTF_8))
                    0x8 -> break
                    0x9 -> synchronized(session) { session.writeFrame(0xA, payload) }
                }
            }
        } catch (_: Exception) {
        } finally {
            session.close()
            store.onSocketClosed(session)
        }
    }

    private fun readRequest(input: InputStream): HttpRequest? {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val c = input.read()
            if (c < 0) return null
            head.append(c.toChar())
        }
        val lines = head.trim().split("\r\n")
        val (method, target) = lines[0].split(" ").let { it[0] to it[1] }
        val headers = lines.drop(1).mapNotNull { line ->
            val i = line.indexOf(':')
            if (i < 0) null else line.substring(0, i).trim().lowercase() to line.substring(i + 1).trim()
        }.toMap()
        val body = when {
            headers["transfer-encoding"]?.contains("chunked") == true -> readChunked(input)
            else -> ByteArray(headers["content-length"]?.toInt() ?: 0).also { readFully(input, it) }
        }
        val path = target.substringBefore('?').trimStart('/')
        val query = target.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return HttpRequest(method, path, query, headers, body)
    }

    private fun readChunked(input: InputStream): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        while (true) {
            val size = readLine(input).substringBefore(';').trim().toInt(16)
            // Only the one line after the zero-size chunk is consumed, so trailer fields after a
            // chunked body, which HTTP/1.1 allows, stay in the stream and are read as the start of
            // the next request.
            if (size == 0) { readLine(input); return out.toByteArray() }
            out.write(ByteArray(size).also { readFully(input, it) })
            readLine(input)
        }
    }

    private fun readLine(input: InputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    private fun readFully(input: InputStream, buffer: ByteArray) {
        var read = 0
        while (read < buffer.size) {
            val n = input.read(buffer, read, buffer.size - read)
            if (n < 0) throw java.io.EOFException()
            read += n
        }
    }

    companion object {
        private const val WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"

        /**
         * Codes not listed here, such as 400 and 500, get the reason phrase Status rather than
         * their standard phrases.
         */
        private fun reason(code: Int) = when (code) {
            200 -> "OK"; 401 -> "Unauthorized"; 403 -> "Forbidden"; 404 -> "Not Found"; 409 -> "Conflict"
            else -> "Status"
        }

        /** TLS context from the PEM certificate and PKCS#8 key (lines before "-----BEGIN" are comments). */
        fun sslContext(certFile: File, keyFile: File): SSLContext {
            val cert = CertificateFactory.getInstance("X.509").generateCertificate(certFile.inputStream())
            val keyBase64 = keyFile.readLines().dropWhile { !it.startsWith("-----BEGIN") }
                .filter { !it.startsWith("-----") }.joinToString("")
            val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(keyBase64)))
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null, null)
                setKeyEntry("server", key, CharArray(0), arrayOf(cert))
            }
            val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, CharArray(0)) }
            return SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }
        }
    }
}

/** `--port N` (default 8443), `--plain` for http, `--host H` (default 127.0.0.1). */
fun main(args: Array<String>) {
    fun arg(name: String) = args.indexOf(name).takeIf { it >= 0 }?.let { args.getOrNull(it + 1) }
    val server = ChatServer(
        port = arg("--port")?.toInt() ?: 8443,
        tls = "--plain" !in args,
        host = arg("--host") ?: "127.0.0.1",
    ).start()
    println("chat server listening on ${server.url}")
    Thread.currentThread().join()
}
