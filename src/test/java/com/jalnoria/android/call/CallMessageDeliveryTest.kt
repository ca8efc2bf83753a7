/*
 * Builds the controller that sends a call's messages to chat against the network rig, and sends a
 * one-on-one call's invite and its end from the caller's account. The test then reads the callee's
 * queue from the server, decrypts each envelope with the callee's keys and checks the call content
 * inside. Collaborators the send path does not reach are filled by untouched() or unused(). Key
 * lookup and encryption run for real on in-memory accounts.
 */
package com.jalnoria.android.call

import android.util.Base64
import com.google.gson.Gson
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.session.unused
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.call.state.InComingCallStateManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.jobs.SendTestApp
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.websocket.api.ConversationManager
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.api.util.CallMessageCreator
import dagger.Lazy
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** A collaborator the calls under test never touch, made without running its constructor. */
private inline fun <reified T> untouched(): T {
    // Reflection reads the Unsafe singleton from its private theUnsafe field.
    val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
    // allocateInstance makes a T without running any constructor, so every field holds its default
    // value.
    return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, T::class.java) as T
}

/** The chat side sends a call's messages into its conversation: sealed for the members, opened by the peer as call content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class CallMessageDeliveryTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    @Test
    fun aOneOnOneInviteAndItsEndReachThePeerNamingTheCallerAsTheConversation() {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, bobAuth) = rig.register("Bob", "secret-pass-2")
        val annKeys = MemoryAccount(ann)
        val bobKeys = MemoryAccount(bob)
        // While the controller runs, the app's getMyId lookup answers with the caller's account
        // id.
        app.services["getMyId"] = { ann }
        // Returns the callee's public key for any conversation asked, keyed by that conversation's
        // id. The same object is handed to the message creator and to the controller.
        val keys = object : ConversationManager {
            override suspend fun getPublicKeys(conversation: For) = mapOf(conversation.id to bobKeys.publicKey)
        }
        val controller = LCallToChatControllerImpl(
            ChativeHttpClientModule.provideMeetingNewClient(rig.context, rig.urlManager, { annAuth }, Lazy { rig.tokens }, rig.proxy),
            CallMessageCreator(0L, unused(), keys), untouched(), unused(), unused(), keys, EncryptionDataManager(annKeys), untouched(),
            InComingCallStateManager(), OnGoingCallStateManager(), CriticalAlertStateManager(), untouched(), { error("unused") },
            ContactorCacheManager({ error("unused") }, rig.context), rig.globalConfigs, untouched(), untouched(), untouched(),
        )
        // Named as the caller's contact page names it: by the callee.
        val call = CallData("RM_1", CallType.ONE_ON_ONE.type, bob, CallData.Caller(ann), callName = "Bob")
        runBlocking {
            // A null action sends the invite. Each send must report true, and the server queue
            // keeps them in this order.
            assertTrue(controller.sendCallMessage(call, null))
            assertTrue(controller.sendCallMessage(call, CallActionType.CALLEND))
        }

        val request = Request.Builder().url(rig.server.url + "v1/messages").header("Authorization", bobAuth).build()
        // The callee reads its own queue with its auth. data.messages holds one envelope per send.
        val queued = rig.noHeader.okHttpClient.newCall(request).execute().use { JSONObject(it.body!!.string()).getJSONObject("data").getJSONArray("messages") }
        val opened = (0 until queued.length()).map { i ->
            val envelope = queued.getJSONObject(i)
            assertEquals(ann, envelope.getString("source"))
            // Each content is Base64 without line wraps over EncryptedContent JSON. Opening it
            // takes the callee's keys and the sender's public key.
            val sealed = Gson().fromJson(String(Base64.decode(envelope.getString("content"), Base64.NO_WRAP)), EncryptedContent::class.java)
            val plain = EncryptionDataManager(bobKeys).decrypt(sealed, annKeys.publicKey)
            NewSignalServiceMessageSender.gson.fromJson(String(plain), SignalServiceProtos.Content::class.java).callMessage!!
        }
        // Both messages arrive in send order, the invite first and then CALLEND.
        assertEquals(listOf(null, CallActionType.CALLEND), opened.map { it.action })
        // Inside, the conversation is the caller's id, not the callee's, so the peer files the
        // call under the caller.
        assertEquals(listOf("RM_1" to ann, "RM_1" to ann), opened.map { it.callData.roomId to it.callData.conversation })
        // callName is the caller's id too, not the "Bob" set in CallData.
        assertEquals(listOf(ann, ann), opened.map { it.callData.callName })
    }
}
