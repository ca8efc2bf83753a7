/*
 * Checks the contact helpers and the weak-contact reconciler against the groups rig's server and
 * the app's database. Fetching contacts refreshes the rows of existing contacts with server
 * profiles. Accounts that are not contacts are stored as group-member contactors with an empty
 * gid, and ids the server does not know are dropped. Friend requests are checked for their order
 * (ask before accept) and for removal. The reconciler keeps removed friends in a hold: re-adding a
 * friend before `purgeExpired` reaches the hold's end restores the local row with its remark, and
 * a friend purged after the hold comes back with its name from the directory instead.
 */
package com.jalnoria.android.chat.contacts.data

import com.jalnoria.android.chat.group.groupsRig
import com.google.gson.Gson
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.chat.contacts.WeakContactReconciler
import com.jalnoria.android.chat.group.GroupsTestApp
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository
import com.jalnoria.android.network.requests.ProfileRequestBody
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class ContactorUtilTest {
    /**
     * A fresh rig per test; `tearDown` closes it.
     */
    private val rig = groupsRig()

    @After fun tearDown() = rig.close()

    @Test
    fun fetchedContactsReplaceTheirRowsAndOtherAccountsBecomeLooseMembers() = runBlocking {
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        val (carl, _) = rig.register("Carl", "secret-pass-3")
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(bobAuth)
        // Bob renames himself on the server while signed in, so his profile name ("Bob Stone")
        // differs from the local row ("Bob") that Ann holds.
        rig.chat.httpService.fetchSetProfile(ProfileRequestBody(name = "Bob Stone"))
        rig.signIn(annAuth)
        wcdb.contactor.insertObject(ContactorModel().also { it.id = bob; it.name = "Bob" })

        // Of the four ids, only Bob and Carl are registered accounts; "server" and the empty id
        // are expected to be left out of the result.
        val fetched = fetchContactors(rig.context, listOf(bob, carl, "server", ""))

        assertEquals(setOf(bob, carl), fetched.map { it.id }.toSet())
        assertEquals("Bob Stone", wcdb.contactor.getFirstObject(DBContactorModel.id.eq(bob))!!.name)
        // Carl was never a local contact, so no contact row may be made for him.
        assertNull(wcdb.contactor.getFirstObject(DBContactorModel.id.eq(carl)))
        val loose = wcdb.groupMemberContactor.getFirstObject(DBGroupMemberContactorModel.id.eq(carl))!!
        // Carl is kept as a loose member instead: a group-member row with an empty gid and his
        // profile name.
        assertEquals("" to "Carl", loose.gid to loose.displayName)
    }

    @Test
    fun aFriendRequestIsAcceptedOnlyWhenItWasMadeAndARemovedFriendLeavesTheContacts() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        // Ann tries to accept a request Bob never made, and the server answers with a nonzero
        // status.
        assertNotEquals(0, ContactorUtil.fetchAddFriendRequest(rig.context, bob, "chat", ann, "accept").status)
        // Ann's "ask" succeeds, which makes the later accept by Bob valid.
        assertEquals(0, ContactorUtil.fetchAddFriendRequest(rig.context, bob, "chat", ann, "ask").status)
        rig.signIn(bobAuth)
        val accepted = ContactorUtil.fetchAddFriendRequest(rig.context, ann, "chat", bob, "accept")
        // The outer status 0 is the call's success, and the inner data status 1 is the accepted
        // friendship.
        assertEquals(0 to 1, accepted.status to accepted.data!!.status)

        // Bob holds Ann as a local contact, so that removal has a row to delete.
        wcdb.contactor.insertObject(ContactorModel().also { it.id = ann; it.name = "Ann" })
        assertEquals(0, ContactorUtil.fetchRemoveFriend(rig.context, ann).status)
        assertNull(wcdb.contactor.getFirstObject(DBContactorModel.id.eq(ann)))
        // Once removed, accepting again needs a new request.
        assertNotEquals(0, ContactorUtil.fetchAddFriendRequest(rig.context, ann, "chat", bob, "accept").status)
    }

    @Test
    fun aRemovedFriendIsHeldUntilItsHoldRunsOutAndComesBackFromTheDirectoryWhenAddedAgain() = runBlocking {
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        val (carl, _) = rig.register("Carl", "secret-pass-3")
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(annAuth)
        // A notification util whose every call throws, so the test fails if the reconciler's
        // message store ever reaches notifications.
        val notifications = java.lang.reflect.Proxy.newProxyInstance(
            IMessageNotificationUtil::class.java.classLoader, arrayOf(IMessageNotificationUtil::class.java),
        ) { _, method, _ -> error("unused: ${method.name}") } as IMessageNotificationUtil
        // Built from the app's real stores over the shared database; the call controller's Lazy
        // throws if it is ever asked for.
        val reconciler = WeakContactReconciler(
            PendingRemovalContactRepository(wcdb, Gson()), DBMessageStore(DBRoomStore(notifications)), rig.chat.httpService,
            ContactorCacheManager(dagger.Lazy<LCallToChatController> { error("unused") }, rig.context), wcdb, Gson(),
        )
        // Bob gets a remark, so that restoring him can be checked to bring it back.
        wcdb.contactor.insertObject(ContactorModel().also { it.id = bob; it.name = "Bob"; it.remark = "B." })
        wcdb.contactor.insertObject(ContactorModel().also { it.id = carl; it.name = "Carl" })
        // Both friends are removed at time 1 000; their local rows go away at once, but their data
        // is held.
        reconciler.onFriendRemoved(bob, now = 1_000)
        reconciler.onFriendRemoved(carl, now = 1_000)
        assertNull(wcdb.contactor.getFirstObject(DBContactorModel.id.eq(bob)))

        // At 2 000 the hold started at 1 000 has not run out, so nothing is purged.
        assertEquals(emptyList<String>(), reconciler.purgeExpired(now = 2_000))
        // Bob is added back while still held, and his held row returns with its remark "B.".
        reconciler.onFriendsAdded(listOf(bob))
        assertEquals("B.", wcdb.contactor.getFirstObject(DBContactorModel.id.eq(bob))!!.remark)
        // At exactly 1 000 + HOLD_MS Carl's hold counts as run out, so he is purged; Bob is not
        // listed because he has already been restored.
        assertEquals(listOf(carl), reconciler.purgeExpired(now = 1_000 + WeakContactReconciler.HOLD_MS))
        reconciler.onFriendsAdded(listOf(carl))
        // Carl's row, purged from the hold, comes back with the name "Carl" that he registered on
        // the server.
        assertEquals("Carl", wcdb.contactor.getFirstObject(DBContactorModel.id.eq(carl))!!.name)
    }
}
