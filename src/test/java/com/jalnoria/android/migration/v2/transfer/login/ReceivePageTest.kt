package com.jalnoria.android.migration.v2.transfer.login

import com.jalnoria.android.restartComposeDispatcher
import org.junit.Before
import android.os.Looper
import com.google.gson.JsonParser
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.login.viewmodel.LoginViewModel.PendingSignIn
import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.texts
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl
import com.jalnoria.android.migration.v2.model.ContentKind
import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralReadPosition
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.transfer.MigrationEnvironment
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.P2pContainerFusion
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import com.jalnoria.server.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The pairing page that the source chooser opens: it starts the receiver in the transfer service, a second
 * instance's transfer code streams its history to it, and the page then finishes the held sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class ReceivePageTest {
    @Before fun redrawAfterAnEarlierTest() = restartComposeDispatcher()

    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val crypto = BackupCryptoImpl()
    private val peer = P2pContainerFusion(ContainerWriterImpl(crypto), ContainerReaderImpl(crypto), crypto)
    private val server = ChatServer(port = 0).start().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.url) }

    @After fun tearDown() {
        scope.cancel()
        server.close()
        MigrationTransferStateHolder.reset()
    }

    /** The code check the sign-in page did before it offered the import: the server's answer. */
    private fun verifiedSignIn(email: String): PendingSignIn {
        fun post(path: String, body: String) =
            JsonParser.parseString(String(server.store.handle(HttpRequest("POST", path, emptyMap(), emptyMap(), body.toByteArray())).body))
                .asJsonObject.getAsJsonObject("data")
        post("v1/auth/code", """{"email":"$email"}""")
        val data = post("v1/auth/code/verify", """{"email":"$email","code":"${server.store.sentCode(email)}"}""")
        return PendingSignIn(data["verificationCode"].asString, data["account"].asString, email, null, null)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test fun pageReceivesThePeersHistoryAndSignsIn() = runBlocking {
        val signIn = verifiedSignIn("a@x.io")
        val intent = MigrationImportLauncherImpl(app, MemoryUserManager())
            .createP2pReceiveIntent(app, signIn.account, sameDevice = true, scanDesktop = false, pendingSignIn = signIn)
        val page = Robolectric.buildActivity(MigrationP2pReceiveActivity::class.java, intent).setup()
        // The page asked for the receiver; the system runs the service it started.
        val service = Robolectric.buildService(MigrationTransferService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idleUntil { MigrationTransferStateHolder.qrPayload.value != null }

        val message = NeutralMessage(
            "m-1", "room-1", 0, "u-peer", MessageDirection.INCOMING, "hello from the old phone", 1_000L, 1_001L, null, 0, null,
            ContentKind.TEXT, null, null, null, false, null, null, emptyList(), emptyList(), emptyList(), emptyList(),
            null, null, null, null, null, emptyList(), emptyMap(),
        )
        val records = listOf(
            NeutralRecord.ConversationLocal(NeutralConversationLocal("room-1", 0, null, NeutralReadPosition(0L, 0L, 0, 0), emptyList(), emptyList())),
            NeutralRecord.Message(message),
        )
        val environment = MigrationEnvironment.wireName(EnvironmentHelper())
        val qr = MigrationTransferStateHolder.qrPayload.value!!
        assertTrue(peer.sendRealExport(qr, scope, records.asFlow(), AttachmentByteSource { null }, signIn.account, "2.4.9", sourceEnvironment = environment))

        val done = app.getString(R.string.migration_p2_done)
        idleUntil { MigrationTransferStateHolder.state.value == TransferState.Promoted && page.get().texts().contains(done) }
        assertEquals(TransferState.Promoted, MigrationTransferStateHolder.state.value)
        assertTrue(page.get().texts().toString(), page.get().texts().contains(done))
        page.pause().stop().destroy()
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
