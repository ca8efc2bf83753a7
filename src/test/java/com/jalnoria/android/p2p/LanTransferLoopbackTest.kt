/*
 * Starts a ReceiverHttpServer on loopback with a self-signed certificate, a PIN policy and a disk
 * sink in a fresh temp directory, then plays the sender with SenderHttpClient. One test runs the
 * whole flow (QR encode and decode, register, prepare-upload with the PIN, upload, status, cancel)
 * and checks that the bytes reach disk and that a FileReceived event is recorded. Another test
 * expects a wrong PIN and a wrong pinned fingerprint to be refused. The third issues a PIN under
 * an Arabic locale and types it back in ASCII digits. The PinPolicy instance the server checks
 * against is the one the tests issue from.
 */
package com.jalnoria.android.p2p

import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.android.file.DiskFileSink
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.android.server.ReceiverHttpServer
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import com.jalnoria.android.p2p.engine.io.FileSource
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.FileMetadata
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.session.PinPolicy
import com.jalnoria.android.p2p.engine.session.SessionManager
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.Source
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The LAN protocol between two instances over loopback: QR, info, register, prepare-upload with PIN, upload, status, cancel. */
@RunWith(RobolectricTestRunner::class)
class LanTransferLoopbackTest {
    private lateinit var dir: File
    private lateinit var server: ReceiverHttpServer
    private lateinit var cert: SelfSignedCert
    /**
     * The server is given this same instance, so a PIN issued here is one the server accepts.
     */
    private val pins = PinPolicy()
    /**
     * Holds 0 until setUp stores the port the server actually bound; the tests put it in the QR
     * payload and the clients.
     */
    private var port = 0
    /**
     * Guarded by synchronized on the list, both where the server callback appends to it and where
     * the test reads it.
     */
    private val events = mutableListOf<ReceiverHttpServer.ServerEvent>()

    @Before fun setUp() {
        dir = Files.createTempDirectory("p2p").toFile()
        // The certificate is kept under the per-test temp directory, and its SHA-256 fingerprint
        // is what senders pin.
        cert = SelfSignedCert.loadOrCreate(CertStorage(File(dir, "cert")))
        // requirePin = true makes prepare-upload demand the issued PIN. The sink writes under
        // dir/in, where the upload test looks for in/chat.ttmig.
        server = ReceiverHttpServer(
            cert, DeviceInfo(alias = "receiver", fingerprint = cert.sha256Fingerprint), SessionManager(), pins,
            DiskFileSink(File(dir, "in")), requirePin = true, onEvent = { synchronized(events) { events += it } },
        )
        // Port 0 lets the system pick a free port, and start returns the one it bound.
        port = server.start(0, java.net.InetAddress.getLoopbackAddress())
    }

    /**
     * The server is stopped before its directory is deleted.
     */
    @After fun tearDown() { server.stop(); dir.deleteRecursively() }

    /**
     * A FileSource over in-memory bytes. Its size and SHA-256 are computed up front from the same
     * array the test compares against.
     */
    private fun source(bytes: ByteArray) = object : FileSource {
        override val fileName = "chat.ttmig"
        override val size = bytes.size.toLong()
        // Lowercase hex of the digest, two characters per byte, so 64 characters for SHA-256.
        override val sha256: String? = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        override val mimeType = "application/octet-stream"
        // Each call returns a new Buffer, so the content can be read again from the start.
        override fun openRead(): Source = Buffer().write(bytes)
    }

    @Test fun sendsAFileThroughTheQrPinnedChannel() = runBlocking {
        // The PIN is issued before the QR is built so that the server's policy already knows it
        // when prepare-upload arrives.
        val pin = pins.issue()
        val qr = QrPayloadCodec.encodeText(QrPayload(ip = "127.0.0.1", port = port, fp = cert.sha256Fingerprint, pin = pin, alias = "receiver"))
        // decode returns null for text it cannot read, so the !! fails the test if the round trip
        // breaks.
        val scanned = QrPayloadCodec.decode(qr)!!
        assertEquals(port, scanned.port)
        // The client is built from the scanned payload, which carries the address, port and
        // fingerprint to pin.
        val client = SenderHttpClient(scanned)
        val self = DeviceInfo(alias = "sender", fingerprint = "tx-1")
        assertEquals("receiver", client.register(self).alias)

        // A repeating pattern over 200,000 bytes: index 250 holds 250, and index 251 wraps back to
        // 0.
        val bytes = ByteArray(200_000) { (it % 251).toByte() }
        val src = source(bytes)
        val meta = FileMetadata("f1", src.fileName, src.size, sha256 = src.sha256)
        // The reply carries the session id, the session token and a per-file entry; getValue
        // throws if there is no entry for "f1".
        val prepared = client.prepareUpload(self, meta, scanned.pin)
        var bodySent = false
        // onBodySent flips the flag, so the next assertion shows that the callback ran during the
        // upload.
        assertTrue(client.upload(prepared.sessionId, "f1", prepared.files.getValue("f1"), src, onBodySent = { bodySent = true }))
        assertTrue(bodySent)
        assertArrayEquals(bytes, File(dir, "in/chat.ttmig").readBytes())
        assertNotNull(client.status(prepared.sessionId, prepared.sessionToken!!))
        synchronized(events) { assertTrue(events.any { it is ReceiverHttpServer.ServerEvent.FileReceived }) }
        // A session that has finished can no longer be rolled back.
        assertEquals("too_late", client.cancel(prepared.sessionId, prepared.sessionToken))
    }

    @Test fun refusesAWrongPinAndAWrongCertificate() = runBlocking {
        val pin = pins.issue()
        val self = DeviceInfo(alias = "sender")
        val meta = FileMetadata("f1", "x", 1)
        // The PIN sent always differs from the issued one: 000001 if 000000 was issued, otherwise
        // 000000.
        val wrongPin = runCatching { SenderHttpClient("127.0.0.1", port, cert.sha256Fingerprint).prepareUpload(self, meta, if (pin == "000000") "000001" else "000000") }
        assertTrue(wrongPin.isFailure)
        // The pinned fingerprint is not taken from the receiver's certificate, so registering is
        // expected to fail.
        val wrongCert = runCatching { SenderHttpClient("127.0.0.1", port, "00".repeat(32)).register(self) }
        assertFalse(wrongCert.isSuccess)
    }

    @Test fun aPinIssuedUnderAnArabicLocaleIsTheOneAPeerTypes() = runBlocking {
        val before = Locale.getDefault()
        Locale.setDefault(Locale("ar", "EG"))
        // The default locale is restored in finally, so the rest of the run does not keep ar-EG
        // even if issue throws.
        val pin = try { pins.issue() } finally { Locale.setDefault(before) }
        // The peer types the code it is shown with its own keyboard's digits 0-9.
        val typed = pin.map { Character.forDigit(Character.digit(it, 10), 10) }.joinToString("")
        val client = SenderHttpClient("127.0.0.1", port, cert.sha256Fingerprint)
        val prepared = client.prepareUpload(DeviceInfo(alias = "sender"), FileMetadata("f1", "x", 1), typed)
        assertNotNull(prepared.sessionToken)
    }
}
