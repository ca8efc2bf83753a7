/*
 * Starts a ReceiverHttpServer on a loopback port with a self-signed certificate and a PIN policy.
 * P2pSenderPipeline then streams a conversation, a message and one 70,000-byte attachment to it.
 * The receiver's DiskFileSink spools the upload into the temp folder's "in" directory. The test
 * decrypts that file with ContainerReaderImpl and the same transfer key, and checks that records
 * and attachment bytes come back unchanged. The server and the temp folder are removed in the
 * finally block, even when an assertion fails.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.AttachmentByteTarget
import com.jalnoria.android.migration.v2.container.AttachmentBytes
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.migration.v2.model.AttachmentOwner
import com.jalnoria.android.migration.v2.model.ContentKind
import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralMention
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralReadPosition
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.p2p.android.file.DiskFileSink
import com.jalnoria.android.p2p.android.server.ReceiverHttpServer
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.session.PinPolicy
import com.jalnoria.android.p2p.engine.session.SessionManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.net.InetAddress
import java.nio.file.Files
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sender pipeline streams an encrypted container to a second instance's receiver over loopback; it reads back intact. */
@RunWith(RobolectricTestRunner::class)
class SenderPipelineLoopbackTest {
    private val crypto = BackupCryptoImpl()
    /**
     * Each byte is its index times 7, truncated to a byte; for example, index 40 gives 280, which
     * wraps to 24. The varying pattern makes a dropped or reordered stretch change the bytes.
     */
    private val photo = ByteArray(70_000) { (it * 7).toByte() }

    /**
     * The message carries one mention and lists att-1, the same id that the attachment record and
     * the byte source below use.
     */
    private fun message(id: String) = NeutralMessage(
        id, "room-1", 0, "u-peer", MessageDirection.INCOMING, "hello $id", 1_000L, 1_001L, null, 0, null,
        ContentKind.TEXT, null, null, null, false, null, null, listOf(NeutralMention("u-self", 0, 4)), emptyList(),
        emptyList(), listOf("att-1"), null, null, null, null, null, emptyList(), emptyMap(),
    )

    @Test fun containerCrossesTheLinkAndDecodes() = runBlocking {
        val dir = Files.createTempDirectory("pipe").toFile()
        // The certificate is kept under the temp folder. Its fingerprint is both the receiver's
        // device identity and the fingerprint the sender pins through the QR payload.
        val cert = SelfSignedCert.loadOrCreate(CertStorage(File(dir, "cert")))
        // The same policy is handed to the server, which has requirePin set, and issues the PIN
        // placed in the QR payload, so the sender presents a PIN the server knows.
        val pins = PinPolicy()
        val server = ReceiverHttpServer(
            cert, DeviceInfo("receiver", cert.sha256Fingerprint), SessionManager(), pins, DiskFileSink(File(dir, "in")), requirePin = true,
        )
        // Port 0 lets the system pick a free port, and the returned port is what the QR payload
        // advertises.
        val port = server.start(0, InetAddress.getLoopbackAddress())
        try {
            // The key is used twice: it goes to the sender as the transfer key, and later to the
            // reader to decrypt the spooled file.
            val key = "transfer-key-0123456789"
            val records = listOf(
                NeutralRecord.ConversationLocal(NeutralConversationLocal("room-1", 0, null, NeutralReadPosition(1_001L, 2_000L, 0, 0), emptyList(), emptyList())),
                NeutralRecord.Message(message("m-1")),
                NeutralRecord.Attachment(NeutralAttachment("att-1", "m-1", "image/jpeg", photo.size.toLong(), 10, 10, null, fileName = "p.jpg", owner = AttachmentOwner.MESSAGE)),
            )
            // The source returns bytes only for att-1 and null for any other reference. Its
            // declared length equals the attachment record's size.
            val source = AttachmentByteSource { ref -> if (ref == "att-1") AttachmentBytes(photo.size.toLong(), ByteArrayInputStream(photo)) else null }
            val target = QrPayload(ip = "127.0.0.1", port = port, fp = cert.sha256Fingerprint, pin = pins.issue(), alias = "receiver", transferKey = key)
            var progressed = 0f
            val ok = P2pSenderPipeline(ContainerWriterImpl(crypto)).streamThroughPipe(
                target, key, P2pContainerPipe.UNKNOWN_LENGTH, 0L, records.asFlow(), source, "u-self", "2.4.9", null,
                onProgress = { progressed = it },
            )
            // ok is the pipeline's Boolean result, and it must be true before the spooled file is
            // read.
            assertTrue(ok)

            val received = mutableListOf<NeutralRecord>()
            val bytes = ByteArrayOutputStream()
            // The target ignores both of its arguments and appends every attachment byte to one
            // buffer. This works only because the container holds a single attachment.
            val sink = AttachmentByteTarget { _, _ -> object : OutputStream() { override fun write(b: Int) = bytes.write(b) } }
            // readStreaming hands each decoded record to the lambda in order, and the file is read
            // from the path the receiver's sink spooled to.
            File(dir, "in/migration.ttmig").inputStream().use { ContainerReaderImpl(crypto).readStreaming(it, key, sink) { r -> received += r } }
            // The records must match in content and in order, including the attachment record's
            // declared size.
            assertEquals(records, received)
            assertArrayEquals(photo, bytes.toByteArray())
        } finally {
            // The server stops first so that nothing is still writing into the folder when it is
            // deleted.
            server.stop(); dir.deleteRecursively()
        }
    }
}
