package com.jalnoria.android.chat.crypto

import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-in publishes this device's identity key to the server (as the login step calls it) and keeps it in the user data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class IdentityPublishTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()
    private val registered = rig.register("Alice", "secret-pass-1")
    private val number = registered.first
    private val credential = registered.second
    private val account = MemoryAccount(number, withIdentity = false, baseAuth = credential)

    init {
        app.services["getHttpClient"] = {
            ChativeHttpClientModule.provideChatClient(rig.context, rig.urlManager, { account.getUserData().baseAuth }, Lazy { rig.tokens }, rig.proxy)
        }
    }

    @After
    fun close() = rig.close()

    private fun serverKey(): String? {
        val body = """{"uids":["$number"]}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(rig.server.url + "v1/keys/identity/query").header("Authorization", credential).post(body).build()
        return rig.noHeader.okHttpClient.newCall(request).execute().use { JSONObject(it.body!!.string()) }
            .getJSONObject("data").getJSONArray("keys").optJSONObject(0)?.optString("identityKey")
    }

    @Test
    fun signInPublishesANewIdentityOrKeepsTheInstalledOne() = runBlocking {
        val encryption = EncryptionDataManager(account)
        assertEquals(0, encryption.publishIdentity(credential, keepInstalledIdentity = false).status)
        val first = account.getUserData().aciIdentityPublicKey!!
        assertEquals(first.trimEnd('='), serverKey()?.trimEnd('='))
        assertTrue(account.getUserData().aciIdentityKeyGenTime > 0)

        encryption.publishIdentity(credential, keepInstalledIdentity = true)
        assertEquals(first, account.getUserData().aciIdentityPublicKey)
        encryption.publishIdentity(credential, keepInstalledIdentity = false)
        assertNotEquals(first, account.getUserData().aciIdentityPublicKey)
        assertEquals(account.getUserData().aciIdentityPublicKey!!.trimEnd('='), serverKey()?.trimEnd('='))
    }

    @Test
    fun aRefusedPublishStoresNoIdentity() {
        val refused = runCatching { runBlocking { EncryptionDataManager(account).publishIdentity("Basic bm9ib2R5OnNlY3JldC1wYXNz", false) } }
        assertTrue(refused.isFailure || refused.getOrNull()?.status != 0)
        assertNull(account.getUserData().aciIdentityPublicKey)
        assertNull(serverKey())
    }
}
