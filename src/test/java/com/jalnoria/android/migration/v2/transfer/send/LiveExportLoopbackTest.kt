package com.jalnoria.android.migration.v2.transfer.send

import com.google.gson.Gson
import com.jalnoria.android.base.storage.di.StorageModule
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.snapshot.BackupSnapshotterImpl
import com.jalnoria.android.migration.v2.container.AttachmentByteTarget
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.transfer.P2pContainerFusion
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.DatabaseTestApp
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Export on the old device: the send controller snapshots the live database and streams it to a second instance's receiver over loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class LiveExportLoopbackTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val crypto = BackupCryptoImpl()

    @Test fun liveChatsReachTheNewDevice() = runBlocking {
        wcdb.room.insertObject(RoomModel().apply { roomId = "room-1"; roomName = "Ana"; lastDisplayContent = "see you at noon" })
        wcdb.message.insertObject(MessageModel().apply {
            id = "m-1"; roomId = "room-1"; fromWho = "u-peer"; messageText = "see you at noon"; systemShowTimestamp = 1_000L; timeStamp = 1_000L
        })
        val users = StorageBoundUserManagerImpl(
            StorageModule.provideSecureUserDataStore(context, scope), StorageModule.provideAppStateDataStore(context, scope),
            context, Gson(), CredentialChangeSignal(),
        )
        users.update(true) { account = "u-self" }
        val controller = MigrationP2pSendController(
            context, ContainerWriterImpl(crypto), ContainerReaderImpl(crypto), crypto,
            BackupSnapshotterImpl(context, wcdb), EnvironmentHelper(), users, "2.4.9",
        )

        val received = mutableListOf<NeutralRecord>()
        val dir = File(context.filesDir, "rx")
        val receiver = P2pContainerFusion(ContainerWriterImpl(crypto), ContainerReaderImpl(crypto), crypto).startReceiver(
            "127.0.0.1", scope, SelfSignedCert.loadOrCreate(CertStorage(File(dir, "cert"))), "new-phone", File(dir, "spool"),
            AttachmentByteTarget { _, _ -> null }, onRecord = { received += it }, port = 0,
        )
        assertTrue(controller.sendRealExport(scope, receiver.qrPayload, onProgress = {}))
        receiver.awaitOutcome()

        val message = received.filterIsInstance<NeutralRecord.Message>().single().value
        assertEquals("m-1" to "see you at noon", message.stableId to message.body)
        assertTrue(received.any { it is NeutralRecord.ConversationLocal })
        receiver.stop()
    }
}
