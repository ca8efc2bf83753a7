package com.jalnoria.android.migration.v2.transfer

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.migration.v2.model.ContentKind
import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralReadPosition
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.server.ChatServer
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** One conversation holding one incoming text message: the history the old device moves. */
fun history(text: String = "hello from the old phone"): List<NeutralRecord> = listOf(
    NeutralRecord.ConversationLocal(NeutralConversationLocal("room-1", 0, null, NeutralReadPosition(0L, 0L, 0, 0), emptyList(), emptyList())),
    NeutralRecord.Message(NeutralMessage(
        "m-1", "room-1", 0, "u-peer", MessageDirection.INCOMING, text, 1_000L, 1_001L, null, 0, null,
        ContentKind.TEXT, null, null, null, false, null, null, emptyList(), emptyList(), emptyList(), emptyList(),
        null, null, null, null, null, emptyList(), emptyMap(),
    )),
)

/** The moved message, as the live database of [context]'s app holds it once the restore is promoted. */
fun assertMovedMessage(context: Context, text: String = "hello from the old phone") =
    SQLiteDatabase.openDatabase(context.getDatabasePath("tt_wcdb_database.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT messageText FROM message WHERE id = ?", arrayOf("m-1")).use {
            assertTrue(it.moveToFirst()); assertEquals(text, it.getString(0))
        }
    }

/** The peer app gets installed, signed with this debug build's own key: the peer that this install trusts. */
fun installTrustedPeer(app: Application) {
    val key = arrayOf(Signature("0102030405"))
    val pm = shadowOf(app.packageManager)
    app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
    pm.getInternalMutablePackageInfo(app.packageName).signatures = key
    val peer = PeerApps.peerPackage(app)
    pm.installPackage(PackageInfo().apply { packageName = peer; signatures = key; applicationInfo = ApplicationInfo().apply { packageName = peer } })
}

/**
 * The second instance of a migration test: its transfer code on loopback, and the chat server stand-in that this
 * instance's transfer service reaches through the app's own server setting.
 */
class PeerRig : Closeable {
    val app = RuntimeEnvironment.getApplication()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val crypto = BackupCryptoImpl()
    val peer = P2pContainerFusion(ContainerWriterImpl(crypto), ContainerReaderImpl(crypto), crypto)
    val server = ChatServer(port = 0).start().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.url) }

    /** The peer streams [records] to the receiver behind [qr], as the old device's app does. */
    suspend fun sendHistory(qr: QrPayload, account: String, records: Flow<NeutralRecord> = history().asFlow(), credentialHandoff: Boolean? = null): Boolean =
        peer.sendRealExport(
            qr, scope, records, AttachmentByteSource { null }, account, "2.4.9",
            sourceEnvironment = MigrationEnvironment.wireName(EnvironmentHelper()), credentialHandoff = credentialHandoff,
        )

    /** Runs the intent that the app's own code sent to the transfer service, as the system would. */
    fun runStartedService(): ServiceController<MigrationTransferService> =
        Robolectric.buildService(MigrationTransferService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

    override fun close() {
        scope.cancel()
        server.close()
        MigrationTransferStateHolder.reset()
    }
}
