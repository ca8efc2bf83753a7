/*
 * Feeds read receipts from Bob to `ReceiptMessageHelper` over the shared test database. Three sent
 * messages are stored: one normal message and one with mode 1 in Bob's room, and one with mode 1
 * to another account. Receipts then check two things. The reader's read position only moves
 * forward. A receipt with `CONFIDENTIAL` mode deletes only the matching message in the reader's
 * own room.
 */
package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.insertMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReadInfoModel
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** A read receipt moves the reader's read position forward only, and a confidential one deletes the message it read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class ReceiptMessageHelperTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val me = "+100"
    private val bob = "+200"

    /**
     * Stores a message from me to `to`, using `timestamp` for all three time fields; `mode` is 1
     * for the confidential ones here.
     */
    private fun store(id: String, to: String, timestamp: Long, mode: Int) = wcdb.insertMessage(
        TextMessage(id, For.Account(me), For.Account(to), timestamp, timestamp, timestamp, SendType.Sent.rawValue, 0, 0L, 0L, mode, "text $id"),
    )

    /**
     * Reads the read position that reader `uid` holds in Bob's room, or null if there is no row.
     */
    private fun readPositionOf(uid: String) =
        wcdb.readInfo.getFirstObject(DBReadInfoModel.roomId.eq(bob).and(DBReadInfoModel.uid.eq(uid)))?.readPosition

    private fun message(id: String) = wcdb.message.getFirstObject(DBMessageModel.id.eq(id))

    @Test
    fun readPositionOnlyMovesForwardAndAConfidentialReceiptDeletesOnlyTheMessageItsReaderRead() {
        // Any lookup of the user's own id through the component gets "+100".
        app.services["getMyId"] = { me }
        val helper = ReceiptMessageHelper(DBMessageStore(DBRoomStore(object : IMessageNotificationUtil {})))
        store("normal", bob, 100L, 0)
        store("secret", bob, 200L, 1)
        // Same timestamp as "secret" but in another room, so matching on timestamp alone would hit
        // it.
        store("secretToCarol", "+300", 200L, 1)

        helper.onReceipt(bob, SignalServiceProtos.ReceiptMessage(listOf(100L), SignalServiceProtos.ReadPosition(maxServerTimestamp = 150L)))
        // Worked case: the first receipt moves the position to 150. This one carries 120, lower,
        // so it stays at 150.
        helper.onReceipt(bob, SignalServiceProtos.ReceiptMessage(listOf(50L), SignalServiceProtos.ReadPosition(maxServerTimestamp = 120L)))
        assertEquals(150L, readPositionOf(bob))

        // Carries no read position, only timestamp 200 and confidential mode.
        helper.onReceipt(bob, SignalServiceProtos.ReceiptMessage(listOf(200L), mode = SignalServiceProtos.Mode.CONFIDENTIAL))
        // The position moves to 200, the read message's timestamp.
        assertEquals(200L, readPositionOf(bob))
        assertNull(message("secret"))
        // Same timestamp, other room: kept.
        assertNotNull(message("secretToCarol"))
        // Read but not confidential: kept.
        assertNotNull(message("normal"))
    }
}
