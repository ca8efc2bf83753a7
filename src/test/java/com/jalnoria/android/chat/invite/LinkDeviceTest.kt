/*
 * Tests device linking end to end. Ann's device seals a provisioning message for the new device's
 * ephemeral public key and leaves it on the server under the ephemeral id. The test fetches it as
 * the new device would, opens it with the new device's keys and Ann's identity public key, and
 * joins with the provisioning code it holds. A second join with the same code is expected to fail.
 * bound and keys adapt in-memory user managers, so that two separate key holders can take part.
 */
package com.jalnoria.android.chat.invite

import com.jalnoria.android.chat.group.groupsRig
import com.google.gson.Gson
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.GroupsTestApp
import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.network.signal.DeviceRepository
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.signal.libsignal.protocol.IdentityKeyPair

@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class LinkDeviceTest {
    private val rig = groupsRig()

    @After fun tearDown() = rig.close()

    /**
     * Only the UserManager members are delegated to [users]. The storage-only members throw, so
     * any call to them during the test fails loudly.
     */
    private fun bound(users: UserManager) = object : StorageBoundUserManager, UserManager by users {
        override suspend fun commitStrict(account: String, block: UserData.(UserData) -> Unit) = error("unused")
        override suspend fun clearAll() = error("unused")
        override suspend fun clearAuthOnly() = error("unused")
        override suspend fun warmUp() = error("unused")
    }

    /**
     * Stores a fresh pair's halves as Base64 in the user data under [account], so code reading
     * these users' identity keys gets this pair. The pair is also returned for the test's own use.
     */
    private fun keys(users: UserManager, account: String) = IdentityKeyPair.generate().also { pair ->
        users.update {
            this.account = account
            aciIdentityPublicKey = Base64.encodeBytes(pair.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(pair.privateKey.serialize())
        }
    }

    /**
     * Sends a raw request through rig.noHeader's client and parses the whole reply as JSON. An
     * empty body would make body!! or JSONObject throw.
     */
    private fun call(method: String, path: String, body: String?): JSONObject {
        val request = Request.Builder().url(rig.server.url + path).method(method, body?.toRequestBody("application/json".toMediaType())).build()
        return rig.noHeader.okHttpClient.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    @Test
    fun theNewDeviceOpensWhatWasLeftForItsKeyAndJoinsOnceWithItsCode() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(annAuth)
        val identity = keys(rig.users, ann)
        val utils = LinkDeviceUtils(EncryptionDataManager(bound(rig.users)), DeviceRepository(rig.chat, dagger.Lazy { error("unused") }))
        val newDevice = MemoryUserManager()
        val ephemeral = keys(newDevice, "eph-1")
        // A public key that is not Base64 of a serialized key must give a failed Result.
        assertTrue(utils.linkDevice("eph-1", "not a key").isFailure)

        assertTrue(utils.linkDevice("eph-1", Base64.encodeBytes(ephemeral.publicKey.serialize())).isSuccess)

        val sealed = Gson().fromJson(call("GET", "v1/provisioning/eph-1", null).getJSONObject("data").getString("body"), EncryptedContent::class.java)
        // The sealed content is opened on the new device's side, using the new device's stored
        // keys together with Ann's identity public key.
        val opened = EncryptionDataManager(bound(newDevice)).decrypt(sealed, Base64.encodeBytes(identity.publicKey.serialize()))
        val message = Gson().fromJson(String(opened), ProvisionMessage::class.java)
        assertEquals(ann to Base64.encodeBytes(identity.publicKey.serialize()), message.number to message.identityKeyPublic)
        val join = """{"number":"$ann","verificationCode":"${message.provisioningCode}","password":"secret-pass-9"}"""
        // The first join with the code is expected to give Ann's second device id, 2. Repeating
        // the same join must come back with a nonzero status.
        assertEquals(2, call("PUT", "v1/devices/link", join).getJSONObject("data").getInt("deviceId"))
        assertTrue(call("PUT", "v1/devices/link", join).getInt("status") != 0)
    }
}
