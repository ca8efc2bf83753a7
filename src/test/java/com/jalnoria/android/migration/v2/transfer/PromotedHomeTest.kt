package com.jalnoria.android.migration.v2.transfer

import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.idleUntil
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.stopMessaging
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A LAN restore in a process whose database is already open: home, opened next in the same process, shows the moved chat. */
@RunWith(RobolectricTestRunner::class)
class PromotedHomeTest {
    private val rig = PeerRig()
    private val app = rig.app

    @After fun tearDown() {
        stopMessaging()
        rig.close()
    }

    @Test
    fun theMovedChatShowsOnHomeWithoutARestart() {
        // The app's database is open from its start.
        wcdb.room.allObjects
        MigrationTransferService.startReceiver(app, "u-self", sameDevice = true)
        rig.runStartedService()
        idleUntil(30_000) { MigrationTransferStateHolder.qrPayload.value != null }
        assertTrue(kotlinx.coroutines.runBlocking { rig.sendHistory(MigrationTransferStateHolder.qrPayload.value!!, "u-self") })
        idleUntil(60_000) { MigrationTransferStateHolder.state.value == TransferState.Promoted }

        // Home's reads of the promoted database: the tables the staging import does not make are there.
        assertTrue(listOf("contactor", "group", "failed_message", "job_spec").all { wcdb.db.tableExist(it) })
        // The moved chat named as the post-restore warm-up names it from the directory.
        wcdb.room.updateValue("Peer", DBRoomModel.roomName, DBRoomModel.roomId.eq("room-1"))
        getGlobalServices().userManager.update { account = "u-self" }
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(com.jalnoria.android.chat.R.id.recycler_view_recent_message)!!
        awaitUntil({ "${list.adapter?.itemCount}" }) { list.adapter?.itemCount == 1 }
    }
}
