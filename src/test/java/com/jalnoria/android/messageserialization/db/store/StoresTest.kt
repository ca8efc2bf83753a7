/*
 * Writes through the database stores of a DatabaseTestApp and reads the results back, either
 * straight from wcdb tables or through the store getters. The message store is built on the same
 * DBRoomStore the tests query, so rooms it creates or updates can be read back through
 * roomStore.getRoom. The public-key, pending-removal and draft stores are built inside the tests
 * that use them. Every text message goes to room "peer", so removeRoomAndMessages("peer") is how
 * the tests check that related rows are cleared along with the room.
 */
package com.jalnoria.android.messageserialization.db.store

import com.google.gson.Gson
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.PublicKeyInfo
import jalnoria.android.messageserialization.model.Draft
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.NotifyMessage
import jalnoria.android.messageserialization.model.Reaction
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.SharedContactName
import jalnoria.android.messageserialization.model.SharedContactPhone
import jalnoria.android.messageserialization.model.SpeechToTextData
import jalnoria.android.messageserialization.model.SpeechToTextStatus
import jalnoria.android.messageserialization.model.TextMessage
import jalnoria.android.messageserialization.model.TranslateData
import jalnoria.android.messageserialization.model.TranslateStatus
import org.jalnoria.app.database.DatabaseTestApp
import org.jalnoria.app.database.convertToTextMessage
import org.jalnoria.app.database.forwardContext
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.reactions
import org.jalnoria.app.database.saveSpeechToText
import org.jalnoria.app.database.sharedContacts
import org.jalnoria.app.database.translateData
import org.jalnoria.app.database.wcdb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each store writes through its own code and the data is read back from the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatabaseTestApp::class)
class StoresTest {
    /**
     * The notification util is an anonymous object that overrides nothing, so only the interface's
     * own default behaviour runs when the store notifies.
     */
    private val roomStore = DBRoomStore(object : IMessageNotificationUtil {})
    private val messageStore = DBMessageStore(roomStore)

    /**
     * Builds a text message from and in room "peer", with one time value used for all three
     * timestamps; the other numeric arguments are passed as they stand.
     */
    private fun text(id: String, time: Long, body: String) = TextMessage(
        id, For.Account("peer"), For.Account("peer"), time, time, time, 0, 0, 0L, 0L, 0, body,
    )

    @Test
    fun messageStoreKeepsTheFirstCopyAndTheRoomsLatestActivity() {
        // m1 is stored at time 200. The second m1, at time 300, has an id that already exists, so
        // putWhenNonExist does not write it. m0 arrives later in the test but has the older time,
        // 100.
        messageStore.putWhenNonExist(text("m1", 200L, "second"))
        messageStore.putWhenNonExist(text("m1", 300L, "again"))
        messageStore.putWhenNonExist(text("m0", 100L, "first"))
        messageStore.putWhenNonExist(NotifyMessage("n", For.Account("me"), For.Group("g"), 5L, 5L, 5L, 0, 0, 0L, 0L, 0, "{}"))

        // The assertion expects m1 before m0, and "second" rather than "again": the first copy of
        // m1 is the one kept.
        assertEquals(listOf("second", "first"), wcdb.message.getAllObjects(DBMessageModel.roomId.eq("peer")).map { it.messageText })
        val room = roomStore.getRoom("peer")!!
        // The room's activity follows the newest stored message: 200 from m1, not 300 from the
        // copy that was refused and not 100 from m0, which was written last.
        assertEquals(200L, room.lastActiveTime)
        assertEquals("second", room.lastDisplayContent)
        // A notify message addressed to For.Group("g") also creates room "g", which reads back
        // with roomType 1.
        assertEquals(1, roomStore.getRoom("g")?.roomType)
        // the room shows its newest message's send state, not an older one's
        messageStore.updateSendType("peer", "m0", 2)
        // m0 (time 100) is older than m1 (time 200), so its new send state does not reach the room
        // and sendStatus stays 0.
        assertEquals(0, roomStore.getRoom("peer")!!.sendStatus)
        messageStore.updateSendType("peer", "m1", 1)
        assertEquals(1, roomStore.getRoom("peer")!!.sendStatus)

        messageStore.removeRoomAndMessages("peer")
        assertNull(roomStore.getRoom("peer"))
        // Removing the room also deletes every message row stored for it.
        assertTrue(wcdb.message.getAllObjects(DBMessageModel.roomId.eq("peer")).isEmpty())
    }

    @Test
    fun reactionsAndTranslationsLandOnTheirMessage() {
        messageStore.putWhenNonExist(text("m", 10L, "hi"))
        val source = RealSource("peer", 1, 10L, 10L)
        // A reaction from "me" is added to the newest message of "peer", which here is the only
        // one, m.
        messageStore.updateMessageReaction("peer", Reaction("+1", false, source), "me", 11L)
        val row = wcdb.message.getFirstObject(DBMessageModel.id.eq("m"))!!
        assertEquals(listOf("me"), row.reactions().map { it.uid })
        messageStore.updateMessageReaction("peer", Reaction("+1", true, source), "me", null)
        // The same row object is queried again, so the check relies on reactions() reading the
        // stored reactions rather than a copy taken when the row was fetched; the second Reaction,
        // with true in its second slot, leaves none.
        assertTrue(row.reactions().isEmpty())

        // The batch map is keyed by message id, and each entry's translation data is written to
        // that message.
        messageStore.updateMessageTranslateDataBatch("peer", mapOf("m" to TranslateData(TranslateStatus.ShowEN, null, "hi")))
        assertEquals(TranslateStatus.ShowEN, wcdb.message.getFirstObject(DBMessageModel.id.eq("m"))!!.translateData()?.translateStatus)
    }

    @Test
    fun aContactCardIsStoredWithItsPhoneReadBackForTheChatAndRemovedWithItsMessage() {
        // The card carries one phone, "+1555", and the name "Dana" in the last name slot.
        val card = SharedContact(SharedContactName(null, null, null, null, null, "Dana"), mutableListOf(SharedContactPhone("+1555", 3, null)))
        messageStore.putWhenNonExist(text("card", 10L, "").apply { sharedContact = mutableListOf(card) })
        val row = wcdb.message.getFirstObject(DBMessageModel.id.eq("card"))!!
        // The card is written to its own tables, wcdb.sharedContact and wcdb.sharedContactPhone,
        // and sharedContacts(row) joins them back to the message.
        assertEquals(listOf("+1555"), sharedContacts(row).single().phone?.map { it.value })
        // A forward of the stored card hands on the contact's id and name.
        val forwards = forwardContext(row)
        // The forward context uses the card's phone as the contact id and its name as the contact
        // name.
        assertEquals("+1555" to "Dana", forwards.sharedContactId to forwards.sharedContactName)

        messageStore.removeRoomAndMessages("peer")
        // Both card tables must be empty once the room's messages are removed.
        assertTrue(wcdb.sharedContact.allObjects.isEmpty() && wcdb.sharedContactPhone.allObjects.isEmpty())
    }

    @Test
    fun aVoiceMessagesSpeechToTextResultIsKeptOncePerMessageAndGoesWithIt() {
        messageStore.putWhenNonExist(text("voice", 10L, ""))
        wcdb.saveSpeechToText("voice", SpeechToTextData(SpeechToTextStatus.Show, "first"))
        // A second save for the same message replaces the first result, so only "hello there" is
        // expected on the message.
        wcdb.saveSpeechToText("voice", SpeechToTextData(SpeechToTextStatus.Show, "hello there"))
        val row = wcdb.message.getFirstObject(DBMessageModel.id.eq("voice"))!!
        assertEquals(SpeechToTextData(SpeechToTextStatus.Show, "hello there"), row.convertToTextMessage()?.speechToTextData)

        messageStore.removeRoomAndMessages("peer")
        // Speech-to-text rows are deleted together with the messages of the room.
        assertTrue(wcdb.speechToText.allObjects.isEmpty())
    }

    @Test
    fun roomSettingsWriteOnlyWhatIsGiven() {
        // The group row exists before the room is created, so the room takes its name, "Team".
        wcdb.group.insertObject(GroupModel().apply { gid = "g"; name = "Team" })
        roomStore.createRoomIfNotExist(For.Group("g"))
        assertEquals("Team", roomStore.getRoom("g")?.roomName)
        roomStore.updateConversationSettings("g", muteStatus = 1, messageExpiry = 3600L, allowMentionAll = true)
        // This call passes only blockStatus. The mute, expiry and mention-all values from the
        // previous call must survive it, and allowGroupCall, which no call sets, stays null.
        roomStore.updateConversationSettings("g", blockStatus = 0)
        roomStore.updateTranslateSetting("g", 2)
        roomStore.updatePinnedTime(For.Group("g"), 99L)

        val room = roomStore.getRoom("g")!!
        assertEquals(1, room.muteStatus)
        assertEquals(0, room.blockStatus)
        assertEquals(3600L, room.messageExpiry)
        assertEquals(true, room.allowMentionAll)
        assertNull(room.allowGroupCall)
        assertEquals(99L, room.pinnedTime)
        assertEquals(2, roomStore.getTranslateSetting("g"))
        // Setting translate mode 2 on a room makes 2 appear in the list of active translate
        // targets.
        assertEquals(listOf(2), roomStore.activeTranslateTargets)
        // A room that was never stored reads back with translate setting 0.
        assertEquals(0, roomStore.getTranslateSetting("unknown"))
    }

    @Test
    fun publicKeysAreReplacedPerAccount() {
        val store = DBPublicKeyInfoStore(wcdb)
        store.savePublicKeyInfos(listOf(PublicKeyInfo("a", "k1", 1, 0L), PublicKeyInfo("b", "k2", 2, 0L)))
        // Saving again for account "a" replaces k1 with k3 and leaves "b" untouched; "b" is only
        // removed by the delete below.
        store.savePublicKeyInfos(listOf(PublicKeyInfo("a", "k3", 3, 5L)))
        assertEquals(listOf("k3"), store.getPublicKeyInfos(listOf("a")).map { it.identityKey })
        store.deletePublicKeyInfos(listOf("b"))
        assertTrue(store.getPublicKeyInfos(listOf("b")).isEmpty())
    }

    @Test
    fun aPendingRemovalHoldsTheContactUntilRestoredOrExpired() {
        val repository = PendingRemovalContactRepository(wcdb, Gson())
        val contact = ContactorModel().apply { id = "c"; name = "Carol"; remark = "C" }
        wcdb.contactor.insertObject(contact)
        // Marking the contact for removal deletes its contactor row, so the lookup below finds
        // nothing.
        repository.markPendingRemoval(contact, reason = 1, expireAt = 1000L, now = 10L)
        assertNull(wcdb.contactor.getFirstObject(DBContactorModel.id.eq("c")))

        // restore returns the held contact with its remark, puts the contactor row back, and
        // leaves nothing pending for "c".
        assertEquals("C", repository.restore("c")?.remark)
        assertEquals("Carol", wcdb.contactor.getFirstObject(DBContactorModel.id.eq("c"))?.name)
        assertNull(repository.get("c"))

        repository.markPendingRemoval(contact, reason = 1, expireAt = 1000L)
        // The contact is marked again with expireAt 1000. Nothing is purged at time 999, and at
        // exactly 1000 the contact is purged, so expiry counts as reached at expireAt itself.
        assertTrue(repository.purgeExpired(now = 999L).isEmpty())
        assertEquals(listOf("c"), repository.purgeExpired(now = 1000L).map { it.uid })
    }

    @Test
    fun draftsSurviveANewRepositoryAndEmptyOnesAreDropped() {
        val gson = Gson()
        // Each save uses a fresh repository, so the reload below can only see what a repository
        // persisted, not what one instance kept in memory.
        DraftRepository(gson).saveDraft("r", Draft("hello", listOf(Mention(0, 1, "u"))), time = 7L)
        DraftRepository(gson).saveDraft("s", Draft("bye"))
        val reloaded = DraftRepository(gson)
        assertEquals("hello", reloaded.getDraft("r")?.content)
        assertEquals("u", reloaded.getDraft("r")?.mentions?.single()?.uid)
        assertEquals(7L, reloaded.drafts.value["r"]?.time)
        // Saving empty content for "s" removes that draft, so a new repository lists only "r".
        reloaded.saveDraft("s", Draft(""))
        assertEquals(setOf("r"), DraftRepository(gson).drafts.value.keys)
    }

    @Test
    fun displayNamesPreferRemarkThenNameThenTheFormattedId() {
        val contact = ContactorModel().apply { id = "+11316496"; name = "Ann"; remark = "Boss" }
        assertEquals("Boss", contact.getDisplayNameForUI())
        assertEquals("Ann", getDisplayNameWithoutRemarkForUI(contact))
        // A remark of only whitespace counts as absent and the name is now null, so the display
        // name falls back to the formatted id.
        contact.remark = " "
        contact.name = null
        assertEquals("2111 1", getDisplayNameForUI(contact))
        assertEquals("21111", formatBase58Id(contact.id, false))
        // A string that is not a number comes back unchanged.
        assertEquals("not-a-number", "not-a-number".formatBase58Id())
    }
}
