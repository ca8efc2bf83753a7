package com.jalnoria.android.migration.v2.restore

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.jalnoria.android.base.storage.di.StorageModule
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller
import com.jalnoria.android.migration.v2.transfer.P2pContainerFusion
import com.jalnoria.android.migration.v2.transfer.history
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Restore on the new device: a second instance streams its export over loopback; the receiver imports, promotes and awaits sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamRestoreLoopbackTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val crypto = BackupCryptoImpl()

    @Test fun exportFromOldDeviceLandsInTheNewDevicesDatabase() = runBlocking {
        com.jalnoria.android.base.utils.application = context
        val users = StorageBoundUserManagerImpl(
            StorageModule.provideSecureUserDataStore(context, scope), StorageModule.provideAppStateDataStore(context, scope),
            context, Gson(), CredentialChangeSignal(),
        )
        // The new device has no account yet: the only launcher member the restore asks.
        val launcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MigrationImportLauncher::class.java)) { _, method, _ ->
            check(method.name == "isFreshInstallTarget"); users.getUserData()?.account.isNullOrEmpty()
        } as MigrationImportLauncher
        val orchestrator = RestoreOrchestrator(context, ContainerReaderImpl(crypto), launcher, users, CredentialInstaller(users))
        val fusion = P2pContainerFusion(ContainerWriterImpl(crypto), ContainerReaderImpl(crypto), crypto)
        val dir = File(context.filesDir, "rx")
        val cert = SelfSignedCert.loadOrCreate(CertStorage(File(dir, "cert")))
        val receiver = fusion.startRestoreReceiver("127.0.0.1", scope, cert, "new-phone", orchestrator, "u-self", File(dir, "spool"), port = 0)

        val sent = fusion.sendRealExport(receiver.qrPayload, scope, history().asFlow(), AttachmentByteSource { null }, "u-self", "2.4.9")

        assertTrue(sent)
        assertEquals(RestoreResult.ReadyForSignIn, receiver.awaitOutcome())
        val flag = RestoreFlagStore(context).read()!!
        assertEquals("SIGNING_IN" to "u-self", flag.phase to flag.account)
        val db = SQLiteDatabase.openDatabase(context.getDatabasePath("tt_wcdb_database.db").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT messageText FROM message WHERE id = ?", arrayOf("m-1")).use {
            assertTrue(it.moveToFirst()); assertEquals("hello from the old phone", it.getString(0))
        }
        db.close()
        receiver.stop()
    }
}
