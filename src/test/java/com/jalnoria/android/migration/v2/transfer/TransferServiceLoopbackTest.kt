package com.jalnoria.android.migration.v2.transfer

import android.database.sqlite.SQLiteDatabase
import com.jalnoria.android.migration.v2.container.AttachmentByteTarget
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The transfer service of one instance against the transfer code of a second instance over loopback: as receiver it
 * restores what the peer streams; as sender it streams the live database to the peer.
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
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("tt_wcdb_database.db").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT messageText FROM message WHERE id = ?", arrayOf("m-1")).use {
            assertTrue(it.moveToFirst()); assertEquals("hello from the old phone", it.getString(0))
        }
        db.close()
    }

    @Test fun senderStreamsTheLiveDatabaseToThePeer() = runBlocking {
        val service = Robolectric.buildService(MigrationTransferService::class.java).create().get()
        service.userManager.update(true) { account = "u-self"; baseAuth = "Basic dS1zZWxmOnB3" }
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

        startService { MigrationTransferService.startSender(app, QrPayloadCodec.encodeText(receiver.qrPayload)) }
        assertEquals(TransferState.Sent, awaitState { it == TransferState.Sent })
        receiver.awaitOutcome()
        assertEquals("see you at noon", received.filterIsInstance<NeutralRecord.Message>().single().value.body)
        receiver.stop()
    }
}
