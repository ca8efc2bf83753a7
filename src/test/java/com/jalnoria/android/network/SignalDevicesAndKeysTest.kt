/*
 * Runs two checks against the loopback server. DeviceRepository, over the signal API client, lists
 * the account's devices and removes one. ConversationManagerImpl fetches identity keys for a
 * conversation, and a second fetch is expected to come from the database. Accounts, keys and
 * devices are set up with raw authorised requests through the rig's header-free client. The
 * SendTestApp application supplies a services map, which the key test fills before building the
 * managers.
 */
package com.jalnoria.android.network

import com.jalnoria.android.chat.common.ConversationManagerImpl
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.group.GroupMemberWriter
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.group.GroupRepo
import com.jalnoria.android.network.signal.DeviceRepository
import dagger.Lazy
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Unlinking a device of the account, and the identity keys a message is sealed for, against the loopback server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class SignalDevicesAndKeysTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    /**
     * Sends one authorised JSON request and returns the raw response body as text.
     */
    private fun call(auth: String, method: String, path: String, json: String) =
        Request.Builder().url(rig.server.url + path).header("Authorization", auth)
            .method(method, json.toRequestBody("application/json".toMediaType())).build()
            .let { rig.noHeader.okHttpClient.newCall(it).execute().use { response -> response.body!!.string() } }

    @Test
    fun unlinkRemovesTheLinkedDeviceFromTheAccount() = runBlocking {
        val (_, auth) = rig.register("Ann", "secret-pass-1")
        // Adds a second device to Ann's account; the answer is not read.
        call(auth, "POST", "v1/devices", """{"password":"device-pass-2","name":"tablet"}""")
        // The credential lambda always returns Ann's auth. The second Lazy throws if it is read,
        // so any use of it fails the test.
        val devices = DeviceRepository(
            ChativeHttpClientModule.provideSignalApiClient(rig.context, rig.urlManager, { auth }, Lazy { rig.tokens }, rig.proxy),
            Lazy { error("no rejection expected") },
        )
        // The account's first device is 1 and the added one is 2; removing 2 leaves only 1.
        assertEquals(listOf(1, 2), devices.getDevices().map { it.id })
        devices.removeDevice(2)
        assertEquals(listOf(1), devices.getDevices().map { it.id })
    }

    @Test
    fun identityKeysAreQueriedOnceAndThenTakenFromTheDatabase() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        call(annAuth, "PUT", "v1/keys/identity", """{"identityKey":"ann-key"}""")
        call(bobAuth, "PUT", "v1/keys/identity", """{"identityKey":"bob-key-1"}""")
        // Registers a getMyId entry in the app's services that answers with Ann's number.
        app.services["getMyId"] = { ann }
        rig.signIn(annAuth)
        val messages = DBMessageStore(DBRoomStore(object : com.jalnoria.android.base.utils.IMessageNotificationUtil {}))
        val groups = GroupUtil(GroupRepo(rig.context, rig.chat), messages, wcdb, rig.users, GroupCryptoRepo(), GroupMemberWriter())
        val conversations = ConversationManagerImpl(rig.chat, DBPublicKeyInfoStore(wcdb), groups, wcdb)

        // The answer holds the peer's key and the signed-in account's own key, as uploaded above.
        assertEquals(mapOf(bob to "bob-key-1", ann to "ann-key"), conversations.getPublicKeys(For.Account(bob)))
        // Kept now: a key the server holds later is not asked for again.
        call(bobAuth, "PUT", "v1/keys/identity", """{"identityKey":"bob-key-2"}""")
        // The same old key comes back after the server's key changed, showing the second lookup
        // used the stored value.
        assertEquals(mapOf(bob to "bob-key-1", ann to "ann-key"), conversations.getPublicKeys(For.Account(bob)))
    }
}
