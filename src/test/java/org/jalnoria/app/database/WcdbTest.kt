/*
 * Exercises the app's global wcdb handle over an SQLite file. It checks that the startup task
 * creates every table and that conditions, ordering, updates and deletes built from model fields
 * run as SQL. It also checks paging, unique bindings and replace, rollback, round-tripping and
 * deleting a message with child rows, and adding missing columns on reopen. Most tests run under
 * DatabaseTestApp, while the startup test uses the app's own application class.
 */
package org.jalnoria.app.database

import android.database.sqlite.SQLiteDatabase
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.idleUntil
import com.jalnoria.android.initWcdb
import com.jalnoria.android.migration.v2.importer.runRollingBack
import com.tencent.wcdb.base.WCDBException
import com.tencent.wcdb.core.Database
import com.tencent.wcdb.winq.Order
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.DBReactionModel
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The database opened at start, queried through the WCDB stand-in the way the app builds its queries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class WcdbTest {

    /**
     * Sets both timestamps to one value, so filters and ordering on systemShowTimestamp follow
     * time.
     */
    private fun message(id: String, room: String, from: String, time: Long) = MessageModel().apply {
        this.id = id
        roomId = room
        fromWho = from
        systemShowTimestamp = time
        timeStamp = time
    }

    @Test
    @Config(application = TempTalkApplication::class)
    fun theStartupTaskOpensTheUsersDatabaseWithEveryTableThroughTheAppsComponent() {
        initWcdb()
        val file = org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath(WCDB.DATABASE_NAME)
        // The table list is read with the platform's SQLiteDatabase, opened read-only,
        // independently of the code under test.
        val tables = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { buildList { while (it.moveToNext()) add(it.getString(0)) } }
        }
        assertTrue(tables.containsAll(wcdb.tablesMap.keys))
        assertFalse(wcdb.isDbInaccessible())
        // The warm-return gate waits for this probe.
        idleUntil { wcdb.isHealthyProbed() }
    }

    @Test
    fun conditionsOrdersAndUpdatesRunAsSql() {
        // Inserts m1 to m5: even numbers go to room a and odd to room b, with senders u1 to u5 and
        // times 10 to 50.
        wcdb.message.insertObjects((1..5).map { message("m$it", if (it % 2 == 0) "a" else "b", "u$it", it * 10L) })
        // The app's unread filter: a room, not mine, up to a time; read back newest first.
        val rows = wcdb.message.getAllObjects(
            DBMessageModel.roomId.eq("b").and(DBMessageModel.fromWho.notEq("u5")).and(DBMessageModel.systemShowTimestamp.le(40L)),
            DBMessageModel.systemShowTimestamp.order(Order.Desc),
        )
        // Room b holds m1 (10), m3 (30) and m5 (50); m5 fails as from u5 and as past 40, leaving
        // m3 then m1, newest first.
        assertEquals(listOf("m3", "m1"), rows.map { it.id })
        // databaseId follows insertion: m1 got 1 and m3 got 3.
        assertEquals(listOf(1L, 3L), rows.map { it.databaseId }.sorted())
        wcdb.message.updateValue(7, DBMessageModel.playStatus, DBMessageModel.id.`in`(listOf("m1", "m2")))
        // Only m1 and m2 were set to playStatus 7, so the count is 2.
        assertEquals(2, wcdb.message.getValue(DBMessageModel.databaseId.count(), DBMessageModel.playStatus.eq(7))?.int)
        wcdb.message.deleteObjects(DBMessageModel.roomId.eq("a"))
        // Deleting room a removes m2 and m4, and the rest come back in insertion order.
        assertEquals(listOf("m1", "m3", "m5"), wcdb.message.allObjects.map { it.id })
    }

    @Test
    fun pagingVisitsEveryMatchingMessageOnce() {
        // Every third of 1203 messages is from "me", 401 in all, leaving 802 that the filter must
        // pass.
        wcdb.message.insertObjects((1..1203).map { message("p$it", "r", if (it % 3 == 0) "me" else "other", it.toLong()) })
        val seen = mutableListOf<String>()
        forEachMessagePaged(DBMessageModel.roomId.eq("r").and(DBMessageModel.fromWho.notEq("me"))) { seen += it.id }
        assertEquals(802, seen.size)
        assertEquals(seen.size, seen.toSet().size)
    }

    @Test
    fun uniqueConstraintsAndReplaceFollowTheBindings() {
        val reaction = ReactionModel().apply { messageId = "m"; emoji = "+1"; uid = "u"; timeStamp = 1 }
        wcdb.reaction.insertObject(reaction)
        assertThrows(WCDBException::class.java) {
            // A second row with the same messageId, emoji and uid breaks a unique constraint and
            // surfaces as WCDBException.
            wcdb.reaction.insertObject(ReactionModel().apply { messageId = "m"; emoji = "+1"; uid = "u" })
        }
        wcdb.reaction.insertOrReplaceObject(ReactionModel().apply { messageId = "m"; emoji = "+1"; uid = "u"; timeStamp = 2 })
        // Replace leaves exactly one row, the newer one with timeStamp 2.
        assertEquals(listOf(2L), wcdb.reaction.getAllObjects(DBReactionModel.messageId.eq("m")).map { it.timeStamp })
    }

    @Test
    fun aFailingBlockRollsBackItsWritesAndSurfaces() {
        val failure = IllegalStateException("boom")
        val thrown = assertThrows(IllegalStateException::class.java) {
            wcdb.db.runRollingBack {
                wcdb.room.insertObject(RoomModel().apply { roomId = "x" })
                throw failure
            }
        }
        // The block's own exception comes out unwrapped, and the room row it inserted is gone.
        assertTrue(thrown === failure)
        assertNull(wcdb.room.getFirstObject(DBRoomModel.roomId.eq("x")))
    }

    @Test
    fun aMessageWithChildRowsReadsBackWholeAndDeletesWhole() {
        val attachment = Attachment("att", 42L, "image/png", byteArrayOf(1, 2), 10, null, byteArrayOf(3), "a.png", 0, 4, 5, null, 3)
        val nested = Forward(2L, 0, false, "c", "inner", null, null, null, 20L)
        // One text message with an attachment, a quote carrying that attachment, a forward holding
        // a nested forward, and a mention.
        val text = TextMessage(
            "msg", For.Account("me"), For.Group("g"), 100L, 200L, 300L, 1, 60, 0L, 0L, 0, "hello",
            attachment = mutableListOf(attachment),
            quote = Quote(50L, "b", "quoted", listOf(attachment)),
            forwardContext = ForwardContext(listOf(Forward(1L, 0, true, "a", "outer", null, listOf(nested), null, 10L)), true),
            mentions = listOf(Mention(0, 3, "b")),
        )
        wcdb.insertMessage(text)
        val model = wcdb.message.getFirstObject(DBMessageModel.id.eq("msg"))!!
        // The read-back must rebuild the target, text, attachment bytes, quote, two-level forward
        // and mention from what insertMessage stored.
        val back = model.convertToTextMessage()!!
        assertEquals(For.Group("g"), back.forWhat)
        assertEquals("hello", back.message)
        assertEquals(listOf(42L), back.attachment?.map { it.authorityId })
        assertTrue(back.attachment!!.single().key!!.contentEquals(byteArrayOf(1, 2)))
        assertEquals("quoted", back.quote?.text)
        assertEquals(1, back.quote?.attachments?.size)
        assertEquals("inner", back.forwardContext?.forwards?.single()?.forwards?.single()?.text)
        assertEquals("b", back.mentions?.single()?.uid)

        // Deleting the message must also empty the attachment, forward, quote and mention tables.
        delete(model)
        assertTrue(wcdb.message.allObjects.isEmpty())
        assertTrue(wcdb.attachment.allObjects.isEmpty())
        assertTrue(wcdb.forward.allObjects.isEmpty())
        assertTrue(wcdb.quote.allObjects.isEmpty())
        assertFalse(wcdb.mention.allObjects.isNotEmpty())
    }

    @Test
    fun reopeningAddsTheColumnsAnOlderTableLacks() {
        val path = org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("old.db").absolutePath
        // Builds old.db by hand with a room table holding only databaseId and roomId, then closes
        // it.
        Database(path).apply { execute("CREATE TABLE \"room\"(\"databaseId\" INTEGER PRIMARY KEY AUTOINCREMENT, \"roomId\" TEXT)"); close() }
        val database = Database(path)
        // createTable on the existing table has to add the columns it lacks; otherwise the
        // translateSetting written below could not be read back as 2.
        database.createTable("room", DBRoomModel)
        val table = database.getTable("room", DBRoomModel)
        table.insertObject(RoomModel().apply { roomId = "r"; translateSetting = 2 })
        assertEquals(2, table.getFirstObject(DBRoomModel.roomId.eq("r"))?.translateSetting)
    }
}
