/*
 * Writes an encrypted container of the shared one-message history to a file, then restores that
 * same file three times through RestoreOrchestrator. The orchestrator reads with a
 * ContainerReaderImpl on the same BackupCryptoImpl the writer used, asks the proxy launcher
 * whether this is a fresh install, and works with a user manager and credential installer built
 * over the app's data stores. Only the last call, with the right passphrase and account, is
 * expected to succeed and leave a restore flag waiting for sign-in.
 */
package com.jalnoria.android.migration.v2.restore

import android.app.Application
import com.google.gson.Gson
import com.jalnoria.android.base.storage.di.StorageModule
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.FileArchiveSink
import com.jalnoria.android.migration.v2.container.FileArchiveSource
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller
import com.jalnoria.android.migration.v2.transfer.assertMovedMessage
import com.jalnoria.android.migration.v2.transfer.history
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Restore on the new device from the old device's encrypted backup file, opened with its passphrase: the history is
 * imported, promoted, and the restore awaits sign-in. (The loopback stream restore runs through the transfer service.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupFileRestoreTest {
    /**
     * Field initializers run in declaration order, so the global application is already set when
     * every field below is built.
     */
    private val context = RuntimeEnvironment.getApplication().also { com.jalnoria.android.base.utils.application = it }
    /**
     * The data stores below are built on this scope, and tearDown cancels it after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * One crypto instance serves both the writer and the reader, so the container is written and
     * read with the same implementation.
     */
    private val crypto = BackupCryptoImpl()
    private val users = StorageBoundUserManagerImpl(
        StorageModule.provideSecureUserDataStore(context, scope), StorageModule.provideAppStateDataStore(context, scope),
        context, Gson(), CredentialChangeSignal(),
    )
    // The new device has no account yet: the only launcher member the restore asks.
    private val launcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MigrationImportLauncher::class.java)) { _, method, _ ->
        check(method.name == "isFreshInstallTarget"); users.getUserData()?.account.isNullOrEmpty()
    } as MigrationImportLauncher
    /**
     * The orchestrator is wired with the test's own reader, proxy launcher and user manager, with
     * no Application start involved.
     */
    private val orchestrator = RestoreOrchestrator(context, ContainerReaderImpl(crypto), launcher, users, CredentialInstaller(users))

    @After fun tearDown() = scope.cancel()

    @Test fun backupFileRestoresWithItsPassphraseOnly() = runBlocking {
        val backup = File(context.filesDir, "backup/migration.ttmig")
        // The byte source returns null for every reference, so the container carries records but
        // no attachment bytes; it is written under passphrase "correct horse" and account
        // "u-self".
        ContainerWriterImpl(crypto).write(history().asFlow(), FileArchiveSink(backup), "correct horse", AttachmentByteSource { null }, "u-self", "2.4.9")

        // Each call gets a fresh FileArchiveSource over the same file, so every restore reads the
        // container from its start.
        assertEquals(RestoreResult.Rejected(MigrationError.PassphraseInvalid), orchestrator.restore(FileArchiveSource(backup), "wrong horse", "u-self"))
        // The passphrase is right here, so this rejection comes from the account check: the
        // container was written for u-self.
        assertEquals(RestoreResult.Rejected(MigrationError.AccountMismatch), orchestrator.restore(FileArchiveSource(backup), "correct horse", "u-other"))
        // Both rejections come before this call, so only this call is expected to import and
        // promote the history.
        assertEquals(RestoreResult.ReadyForSignIn, orchestrator.restore(FileArchiveSource(backup), "correct horse", "u-self"))
        // The moved message is in the live database and the restore waits for the sign-in of u-self.
        val flag = RestoreFlagStore(context).read()!!
        // Comparing phase and account as one pair makes a failure show both values together.
        assertEquals("SIGNING_IN" to "u-self", flag.phase to flag.account)
        assertMovedMessage(context)
    }
}
