package com.jalnoria.android.migration.v2.restore

import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationMessagePause
import com.jalnoria.android.base.migration.pause.MigrationPauseScope
import com.jalnoria.android.base.storage.di.StorageModule
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.idleUntil
import com.jalnoria.android.migration.model.RestorePhase
import com.jalnoria.android.migration.v2.transfer.assertMovedMessage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The app starts again after a move was cut off. The state the dead process left is written first, then the
 * Application's own start runs: it finishes the new device's interrupted promote, and gives the old device its
 * messaging back when the export never finished.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartRecoveryTest {
    // The app's files folder as Robolectric lays it out; the Application is created only by start().
    private val files = RuntimeEnvironment.getTempDirectory().createIfNotExists("org.jalnoria.temptalk-dataDir").resolve("files").toFile()
    private val beforeStart = object : ContextWrapper(null) {
        override fun getFilesDir() = files.apply { mkdirs() }
        override fun getApplicationContext() = this
    }

    private fun start() = RuntimeEnvironment.getApplication() as TempTalkApplication

    @Test fun anInterruptedPromoteIsFinishedAtTheNextStart() {
        val staging = File(files, "migration_restore_work/staging_tt_wcdb_database.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(staging, null).use {
            it.execSQL("CREATE TABLE message (id TEXT, messageText TEXT)")
            it.execSQL("INSERT INTO message VALUES ('m-1', 'hello from the old phone')")
        }
        val real = File(files.parentFile, "databases/tt_wcdb_database.db")
        RestoreFlagStore(beforeStart).apply { begin("p2p", "u-self"); advance(RestorePhase.PROMOTING) }
        PromoteMarkerStore(beforeStart).write(
            PromoteMarker.create(staging.path, null, File(files, "staging_attachments").path, real.path, File(files, "attachments").path),
        )

        // Done before the start returns: the helpers it starts open the live database.
        val app = start()
        assertEquals(RestorePhase.SIGNING_IN, RestoreFlagStore(app).currentPhase())
        assertFalse(PromoteMarkerStore(app).exists())
        assertMovedMessage(app)
    }

    @Test fun anAttachmentCopyCutOffIsRedoneAtTheNextStart() {
        // The database was already in place; the copy fallback had written only part of the photo when the process died.
        val real = File(files.parentFile, "databases/tt_wcdb_database.db").apply { parentFile!!.mkdirs(); createNewFile() }
        File(files, "staging_attachments/a-1/photo.bin").apply { parentFile!!.mkdirs() }.writeText("the whole photo")
        val moved = File(files, "attachments/a-1/photo.bin").apply { parentFile!!.mkdirs() }.apply { writeText("the") }
        PromoteMarkerStore(beforeStart).write(
            PromoteMarker.create(File(files, "migration_restore_work/staging_tt_wcdb_database.db").path, null, File(files, "staging_attachments").path, real.path, File(files, "attachments").path),
        )

        start()
        assertEquals("the whole photo", moved.readText())
    }

    @Test fun anExportCutOffGivesMessagingBackAtTheNextStart() = runBlocking {
        // The old device, signed in, had paused its messaging to export when the process died.
        val scope = CoroutineScope(Job() + Dispatchers.IO)
        val appState = StorageModule.provideAppStateDataStore(beforeStart, scope)
        val users = StorageBoundUserManagerImpl(
            StorageModule.provideSecureUserDataStore(beforeStart, scope), appState, beforeStart, Gson(), CredentialChangeSignal(),
        )
        users.update(true) { account = "u-self"; baseAuth = "Basic dS1zZWxmOnB3" }
        val pause = MigrationMessagePause(appState, MessagingGate()).also { it.load() }
        val account = MigrationPauseScope.accountScope(EnvironmentHelper().currentEnvironment, "u-self")
        assertTrue(pause.begin("owner-1", account, MigrationPauseScope.credentialHash("Basic dS1zZWxmOnB3")))
        scope.coroutineContext.job.cancelAndJoin()

        val app = start()
        idleUntil { app.migrationMessagePause.state == MessagingPauseState.Open }
        assertNull(app.migrationMessagePause.record)
        assertEquals("u-self", app.userManager.getUserData()?.account)
    }
}
