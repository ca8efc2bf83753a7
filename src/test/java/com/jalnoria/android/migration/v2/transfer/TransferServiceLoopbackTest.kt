package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.AttachmentByteTarget
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import android.content.Intent
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.idleUntil
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity
import java.io.File
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.p2p.android.client.PinnedHttpClients
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.FileMetadata
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.model.PrepareUploadRequest
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.ReversePairRequest
import com.jalnoria.android.p2p.engine.model.p2pJson
import java.net.InetAddress
import java.net.Socket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The transfer service of one instance against the transfer code of a second instance over loopback: as receiver it
 * restores what the peer streams; started by the send page, it streams the live database to the peer; a transfer cancelled from the
 * service's notification ends on both sides; a scanned desktop code starts a reverse pairing that the desktop joins.
 */
@RunWith(RobolectricTestRunner::class)
class TransferServiceLoopbackTest {
    private val rig = PeerRig()
    private val app = rig.app

    @After fun tearDown() = rig.close()

    /** Runs the intent that the service's own start method sent, as the system would. */
    private fun startService(start: () -> Unit): MigrationTransferService {
        start()
        return rig.runStartedService().get()
    }

    private fun awaitState(accept: (TransferState) -> Boolean): TransferState = runBlocking {
        withTimeoutOrNull(60_000) { MigrationTransferStateHolder.state.first { accept(it) || it is TransferState.Failed } }
            ?: MigrationTransferStateHolder.state.value
    }

    @Test fun receiverRestoresWhatThePeerStreams() = runBlocking {
        startService { MigrationTransferService.startReceiver(app, "u-self", sameDevice = true) }
        awaitState { it is TransferState.WaitingForPeer }
        assertTrue(rig.sendHistory(MigrationTransferStateHolder.qrPayload.value!!, "u-self"))

        assertEquals(TransferState.Promoted, awaitState { it == TransferState.Promoted })
        assertMovedMessage(app)
    }

    @Test fun theSendPageStreamsTheLiveDatabaseToThePeer() = runBlocking<Unit> {
        (app as TempTalkApplication).userManager.update(true) { account = "u-self"; baseAuth = "Basic dS1zZWxmOnB3" }
        wcdb.room.insertObject(RoomModel().apply { roomId = "room-1"; roomName = "Ana"; lastDisplayContent = "see you at noon" })
        wcdb.message.insertObject(MessageModel().apply {
            id = "m-1"; roomId = "room-1"; fromWho = "u-peer"; messageText = "see you at noon"; systemShowTimestamp = 1_000L; timeStamp = 1_000L
        })
        val received = mutableListOf<NeutralRecord>()
        val dir = File(app.filesDir, "peer")
        val receiver = rig.peer.startReceiver(
            "127.0.0.1", rig.scope, SelfSignedCert.loadOrCreate(CertStorage(File(dir, "cert"))), "new-phone", File(dir, "spool"),
            AttachmentByteTarget { _, _ -> null }, onRecord = { received += it }, port = 0,
        )

        // The send page as a desktop link opens it: it claims the scanned receiver, sizes the export and starts the send.
        val page = Intent(app, MigrationP2pSendActivity::class.java).putExtra("extra_qr_payload", QrPayloadCodec.encodeText(receiver.qrPayload))
            .putExtra("extra_from_link", true).putExtra("extra_auto_start", true)
        val sendPage = Robolectric.buildActivity(MigrationP2pSendActivity::class.java, page).setup()
        idleUntil(30_000) { shadowOf(app).peekNextStartedService() != null }
        rig.runStartedService()
        assertEquals(TransferState.Sent, awaitState { it == TransferState.Sent })
        receiver.awaitOutcome()
        assertEquals("see you at noon", received.filterIsInstance<NeutralRecord.Message>().single().value.body)
        receiver.stop()
        sendPage.pause().stop().destroy()
    }

    @Test fun cancelFromTheNotificationEndsTheTransferOnBothSides() = runBlocking {
        val service = startService { MigrationTransferService.startReceiver(app, "u-self", sameDevice = true) }
        awaitState { it is TransferState.WaitingForPeer }
        // The old device's export stalls after its first record, so the transfer is still running.
        val stalled = CompletableDeferred<Unit>()
        val records = flow { emit(history().first()); stalled.await(); history().drop(1).forEach { emit(it) } }
        val send = rig.scope.async { runCatching { rig.sendHistory(MigrationTransferStateHolder.qrPayload.value!!, "u-self", records) } }
        assertTrue(awaitState { it is TransferState.Transferring } is TransferState.Transferring)

        shadowOf(service).lastForegroundNotification.actions.single().actionIntent.send()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertEquals(TransferState.Cancelled, MigrationTransferStateHolder.state.value)
        // The old device goes on streaming, and its send ends unconfirmed.
        stalled.complete(Unit)
        assertFalse(withTimeout(30_000) { send.await() }.getOrDefault(false))
        assertEquals(TransferState.Cancelled, MigrationTransferStateHolder.state.value)
    }

    /** The desktop's side of a reverse pairing: it takes the request on its TLS port and answers with a session. */
    private fun answerReversePair(socket: Socket): ReversePairRequest = socket.use {
        val reader = it.getInputStream().bufferedReader()
        val head = generateSequence { reader.readLine() }.takeWhile { line -> line.isNotEmpty() }.toList()
        val body = CharArray(head.first { h -> h.startsWith("content-length", true) }.substringAfter(':').trim().toInt())
        var read = 0
        while (read < body.size) read += reader.read(body, read, body.size - read)
        val reply = """{"sessionId":"desk-1","connectWithinMs":30000}"""
        it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${reply.length}\r\nConnection: close\r\n\r\n$reply".toByteArray())
        p2pJson.decodeFromString(ReversePairRequest.serializer(), String(body))
    }

    @Test fun aScannedDesktopIsAskedToConnectAndItsPairTokenIsAdmitted() = runBlocking {
        val service = startService { MigrationTransferService.startReceiver(app, "u-self", sameDevice = true) }
        try { reversePairWithADesktop(service) } finally { service.onDestroy() }
    }

    private suspend fun reversePairWithADesktop(service: MigrationTransferService) {
        awaitState { it is TransferState.WaitingForPeer }
        // The desktop shows its own code; scanning it sends the desktop this receiver's address and a pair token.
        val cert = SelfSignedCert.loadOrCreate(CertStorage(File(app.filesDir, "desk")))
        val desk = cert.sslServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The app first probes the port with a bare connect; the request comes on a later connection.
        val asked = rig.scope.async { generateSequence { desk.accept() }.firstNotNullOf { runCatching { answerReversePair(it) }.getOrNull() } }
        val code = QrPayload(ip = "127.0.0.1", port = desk.localPort, fp = cert.sha256Fingerprint, pin = "246810", alias = "Desk", transferKey = "k")
        MigrationTransferService.startReversePair(app, QrPayloadCodec.encodeText(code))
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        val request = withTimeout(30_000) { asked.await() }
        desk.close()
        assertEquals("u-self", request.precheck.account)

        // The desktop connects to the advertised address with the token and its own code's PIN.
        val prepare = PrepareUploadRequest(
            DeviceInfo(alias = "Desk"), mapOf("migration" to FileMetadata("migration", "migration.ttmig", P2pContainerPipe.UNKNOWN_LENGTH)),
            MigrationHandshake(MigrationEnvironment.wireName(EnvironmentHelper()), "u-self", "2.4.9", "1.0"), request.pairToken,
        )
        val url = "https://${request.listen.addresses.first()}:${request.listen.port}/api/localsend/v2/prepare-upload?pin=246810"
        val call = Request.Builder().url(url).post(p2pJson.encodeToString(PrepareUploadRequest.serializer(), prepare).toRequestBody("application/json".toMediaType()))
        PinnedHttpClients.pinned(request.device.fingerprint).newCall(call.build()).execute().use { assertEquals(200, it.code) }
        assertTrue(awaitState { it is TransferState.Transferring } is TransferState.Transferring)
    }
}
