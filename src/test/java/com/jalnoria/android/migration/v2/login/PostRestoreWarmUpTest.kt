/*
 * Runs PostRestoreWarmUp against a NetworkRig. GroupUtil and ConversationSettingsManager are both
 * built on the rig's chat client and the shared database, while the message store and the room to
 * apply fail loudly if they are ever reached. The first test creates a group on the server for a
 * signed-in account and expects run() to return true with the group readable locally. The second
 * test gives a contact wait that never ends and expects run() to return false soon after its 300
 * ms timeout.
 */
package com.jalnoria.android.migration.v2.login

import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.group.GroupMemberWriter
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.group.GroupsTestApp
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.group.GroupRepo
import dagger.Lazy
import jalnoria.android.messageserialization.MessageStore
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** After a restore the app waits (bounded) for the account's groups before it opens the chats. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class PostRestoreWarmUpTest {
    private val rig = NetworkRig()
    /**
     * A dynamic proxy whose every method throws "unused: <name>", so the test fails at once if the
     * warm-up touches the message store.
     */
    private val unusedStore = java.lang.reflect.Proxy.newProxyInstance(
        MessageStore::class.java.classLoader, arrayOf(MessageStore::class.java),
    ) { _, method, _ -> error("unused: ${method.name}") } as MessageStore
    private val groups = GroupUtil(GroupRepo(rig.context, rig.chat), unusedStore, wcdb, rig.users, GroupCryptoRepo(), GroupMemberWriter())
    private val settings = ConversationSettingsManager(
        rig.chat, DBRoomStore(object : com.jalnoria.android.base.utils.IMessageNotificationUtil {}), Lazy { error("no room to apply") },
    )

    /**
     * Points the test application's chat client at the rig before any test runs, so code that
     * reaches the client through the application uses the same server.
     */
    init {
        (RuntimeEnvironment.getApplication() as GroupsTestApp).chatClient = rig.chat
    }

    /**
     * Closes the rig after each test.
     */
    @After fun tearDown() = rig.close()

    @Test fun restoredAccountsGroupsArriveBeforeTheChatsOpen() = runBlocking {
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        // Ann, now signed in, creates the group with Bob on the server; nothing stores it locally
        // before the warm-up runs.
        val gid = GroupRepo(rig.context, rig.chat).createGroup("Team", listOf(bob)).data!!.gid!!
        // Contact sync is reported done at once, so the run's result depends on the group fetch.
        val warmUp = PostRestoreWarmUp(groups, settings).apply { awaitContacts = { true } }

        assertTrue(warmUp.run())
        assertEquals("Team", groups.getSingleGroupInfo(gid)!!.name)
    }

    @Test fun contactsThatNeverSyncFallBackAtTheTimeout() = runBlocking {
        rig.signIn(rig.register("Ann", "secret-pass-1").second)
        // awaitCancellation suspends until it is cancelled, so only the timeout can end this wait.
        val warmUp = PostRestoreWarmUp(groups, settings).apply { awaitContacts = { awaitCancellation() } }
        val start = System.currentTimeMillis()
        assertFalse(warmUp.run(timeoutMs = 300))
        // The loose bound of 3000 ms checks that the run stops near its timeout rather than
        // hanging on the contact wait.
        assertTrue(System.currentTimeMillis() - start < 3_000)
    }
}
