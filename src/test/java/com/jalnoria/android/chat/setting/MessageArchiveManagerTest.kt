/*
 * Checks the archive time against a test server and the local database through SettingsRig. In the
 * first test, Ann sets a one-day archive time on her conversation with Bob. Both the server's
 * conversation set and the local store then report that time, and a notice row appears in Bob's
 * room. After a clock sync, the archive check deletes a message shown two minutes before server
 * time and keeps one shown at server time. The second test shows that the account's own
 * conversation stays at ARCHIVE_TIME_FOREVER even after one day is asked for.
 */
package com.jalnoria.android.chat.setting

import com.google.gson.Gson
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.chat.jobs.SettingsRig
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.setting.archive.ARCHIVE_TIME_FOREVER
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Disappearing messages: the archive time is set on the server and locally, and run-out messages are deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class MessageArchiveManagerTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    @Test
    fun archiveTimeIsSetWithANoticeAndRunOutMessagesAreDeleted() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        // Code that asks the app's services for getMyId gets Ann's number, which matches the
        // credentials just signed in.
        app.services["getMyId"] = { ann }
        val stack = SettingsRig(rig, Gson())
        val conversation = For.Account(bob)
        stack.rooms.createRoomIfNotExist(conversation)

        // One day in seconds, 86400. The same seconds value is what the server and the local store
        // are expected to report back.
        val day = TimeUnit.DAYS.toSeconds(1)
        stack.archive.updateMessageArchiveTime(conversation, day)
        // Reads the server's view through the conversation-set request for Bob. single() also
        // asserts that exactly one conversation comes back.
        val onServer = rig.chat.httpService.fetchGetConversationSet(GetConversationSetRequestBody(listOf(bob))).data!!.conversations!!.single()
        assertEquals(day, onServer.messageExpiry)
        assertEquals(day, stack.archive.getMessageArchiveTime(conversation))
        // The update leaves exactly one row in Bob's room, the local notice. Its JSON text must
        // carry the archive-time-changed type.
        val notice = wcdb.message.getAllObjects(DBMessageModel.roomId.eq(bob)).single()
        assertTrue(notice.messageText!!.contains("\"type\":${LocalMessageCreator.TYPE_ARCHIVE_TIME_CHANGED}"))

        // The sync must succeed before serverTimeMillis is read, so that both messages are timed
        // against the server clock.
        assertTrue(stack.clock.sync())
        val now = stack.clock.serverTimeMillis()
        fun text(id: String, shownAt: Long) = TextMessage(id, For.Account(bob), conversation, shownAt, shownAt, shownAt, SendType.Sent.rawValue, 60, 0L, 0L, 0, "hi")
        // "old" is shown two minutes before now and the check removes it; "new", shown at now,
        // stays.
        stack.messages.putWhenNonExist(text("old", now - TimeUnit.MINUTES.toMillis(2)))
        stack.messages.putWhenNonExist(text("new", now))
        // startCheckTask returns true here, and the next read expects its deletions to be in the
        // database already.
        assertTrue(stack.archive.startCheckTask())
        val left = wcdb.message.getAllObjects(DBMessageModel.roomId.eq(bob)).map { it.id }
        assertTrue("new" in left && "old" !in left)
    }

    @Test
    fun theOwnConversationKeepsItsMessagesWhateverItsRoomHolds() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(annAuth)
        app.services["getMyId"] = { ann }
        val stack = SettingsRig(rig, Gson())
        val own = For.Account(ann)
        stack.rooms.createRoomIfNotExist(own)
        // Asks for one day on Ann's own conversation. The assertions then expect the time to read
        // forever and the room's single row to carry expiresInSeconds 0.
        stack.archive.updateMessageArchiveTime(own, TimeUnit.DAYS.toSeconds(1))
        assertEquals(ARCHIVE_TIME_FOREVER, stack.archive.getMessageArchiveTime(own))
        assertEquals(0, wcdb.message.getAllObjects(DBMessageModel.roomId.eq(ann)).single().expiresInSeconds)
    }
}
