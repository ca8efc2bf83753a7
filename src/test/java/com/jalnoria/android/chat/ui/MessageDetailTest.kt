/*
 * Builds a group "g1" with members +100, +200 and +300, and makes +100 the current account through
 * the Hilt entry point's user manager. It stores a sent message m1 from +100 and feeds
 * ReceiptMessageHelper one receipt from each other member. It then opens MessageDetailActivity on
 * m1 and compares the page's texts in order. A loopback server is created for each test and closed
 * after it.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.messages.ReceiptMessageHelper
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.texts
import dagger.hilt.android.EntryPointAccessors
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.insertMessage
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Message info of a sent group message lists the members whose read receipts reach it as read, the others as unread. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun aGroupMessageShowsTheMembersWhoseReceiptsReachItAsReadAndTheOthersAsUnread() {
        val app = RuntimeEnvironment.getApplication()
        // Times come from the real clock. The message carries sent and then sent + 5 twice, and
        // the receipts are measured against these values.
        val sent = System.currentTimeMillis()
        EntryPointAccessors.fromApplication(app, GlobalHiltEntryPoint::class.java).userManager.update { account = "+100" }
        getWcdb().apply {
            group.insertOrReplaceObject(GroupModel().apply { gid = "g1"; name = "Team" })
            listOf("+100", "+200", "+300").forEach { uid -> groupMemberContactor.insertOrReplaceObject(GroupMemberContactorModel().apply { gid = "g1"; id = uid }) }
            contactor.insertOrReplaceObject(ContactorModel().apply { id = "+200"; name = "Bob" })
            contactor.insertOrReplaceObject(ContactorModel().apply { id = "+300"; name = "Carol" })
            insertMessage(TextMessage("m1", For.Account("+100"), For.Group("g1"), sent, sent + 5, sent + 5, SendType.Sent.rawValue, 0, 0L, 0L, 0, "lunch?"))
        }
        // The notification util is an anonymous object with no overrides, so the members it relies
        // on must have default bodies.
        val receipts = ReceiptMessageHelper(DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {})))
        // Bob's receipt names the message's timestamp and a read position of sent + 5, equal to
        // the message's later times, so it reaches the message.
        receipts.onReceipt("+200", SignalServiceProtos.ReceiptMessage(listOf(sent), SignalServiceProtos.ReadPosition(groupId = "g1", maxServerTimestamp = sent + 5)))
        // Carol's receipt names sent - 100, which is not m1's timestamp, and a read position of
        // sent + 1, short of sent + 5, so she stays unread.
        receipts.onReceipt("+300", SignalServiceProtos.ReceiptMessage(listOf(sent - 100), SignalServiceProtos.ReadPosition(groupId = "g1", maxServerTimestamp = sent + 1)))

        val intent = android.content.Intent(app, MessageDetailActivity::class.java).putExtra(MessageDetailActivity.EXTRA_MESSAGE_ID, "m1")
        val activity = Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
        // The waiting text also includes readDetailOf("m1") next to the page's texts; the wait
        // ends once "Carol" is drawn.
        awaitUntil({ activity.texts().toString() + " / " + MessageDetailActivity.readDetailOf("m1") }) { "Carol" in activity.texts() }

        // dropWhile skips whatever is drawn before the message text. The sender, +100, appears
        // under neither heading.
        assertEquals(listOf("lunch?", "Read (1)", "Bob", "Unread (1)", "Carol"), activity.texts().dropWhile { it != "lunch?" })
    }
}
