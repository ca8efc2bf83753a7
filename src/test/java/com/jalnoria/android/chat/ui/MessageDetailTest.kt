package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.chat.messages.ReceiptMessageHelper
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.insertMessage
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Message info lists who of a group has read a sent message, from the read receipts the device received. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class MessageDetailTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp

    @Test
    fun aGroupMessageShowsTheMembersWhoseReceiptsReachItAsReadAndTheOthersAsUnread() {
        app.services["getMyId"] = { "+100" }
        wcdb.group.insertOrReplaceObject(GroupModel().apply { gid = "g1"; name = "Team" })
        listOf("+100", "+200", "+300").forEach { uid -> wcdb.groupMemberContactor.insertOrReplaceObject(GroupMemberContactorModel().apply { gid = "g1"; id = uid }) }
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = "+200"; name = "Bob" })
        wcdb.contactor.insertOrReplaceObject(ContactorModel().apply { id = "+300"; name = "Carol" })
        wcdb.insertMessage(TextMessage("m1", For.Account("+100"), For.Group("g1"), 1000L, 1005L, 1005L, SendType.Sent.rawValue, 0, 0L, 0L, 0, "lunch?"))
        val receipts = ReceiptMessageHelper(DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {})))

        receipts.onReceipt("+200", SignalServiceProtos.ReceiptMessage(listOf(1000L), SignalServiceProtos.ReadPosition(groupId = "g1", maxServerTimestamp = 1005L)))
        receipts.onReceipt("+300", SignalServiceProtos.ReceiptMessage(listOf(900L), SignalServiceProtos.ReadPosition(groupId = "g1", maxServerTimestamp = 1001L)))

        assertEquals(MessageDetailActivity.MessageReadDetail("lunch?", listOf("Bob"), listOf("Carol")), MessageDetailActivity.readDetailOf("m1"))
    }
}
