/*
 * Runs the real `TempTalkApplication` against a loopback server. Bob is signed in, and a migration
 * pause is begun for his account before the home screen starts the socket manager. Ann encrypts a
 * message to Bob's key and sends it over HTTP, so it waits on the server. After a second, nothing
 * has reached Bob's local database. Clearing the pause under the same owner id lets the socket
 * open, and the message is expected in Ann's room within 15 seconds.
 */
package com.jalnoria.android.chat.messages

import com.google.gson.Gson
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.migration.pause.MigrationPauseScope
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.idleUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** While a move pauses messaging the app's socket stays closed; when the pause ends it opens and what waited arrives. */
@RunWith(RobolectricTestRunner::class)
class MessagingPauseReceiveTest {
    /**
     * One server per test instance, closed in `tearDown` after messaging stops.
     */
    private val server = loopbackServer()

    @After fun tearDown() {
        // Stops the app's messaging before the server it talks to goes away.
        stopMessaging()
        server.close()
    }

    @Test
    fun aMessageThatWaitedOnTheServerDuringThePauseArrivesWhenItEnds() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as TempTalkApplication
        val environment = EnvironmentHelper().currentEnvironment
        val (ann, annAuth, annKeys) = server.account("Ann")
        val (bob, bobAuth, bobKeys) = server.account("Bob")
        // Bob becomes the signed-in account, with his identity key pair stored Base64-encoded.
        app.userManager.update(true) {
            account = bob; baseAuth = bobAuth
            aciIdentityPublicKey = Base64.encodeBytes(bobKeys.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(bobKeys.privateKey.serialize())
        }
        val pause = app.migrationMessagePause
        // Waits for the pause to settle at `Open`; `begin` is then expected to return true.
        idleUntil { pause.state == MessagingPauseState.Open }
        // The scope and credential hash are built from Bob's environment and auth. "owner-1" must
        // match the later `clear` call.
        assertTrue(pause.begin("owner-1", MigrationPauseScope.accountScope(environment, bob), MigrationPauseScope.credentialHash(bobAuth)))
        // The home screen starts the socket manager; paused, it opens no socket.
        Robolectric.buildActivity(IndexActivity::class.java).setup()

        // A sender account for Ann without a generated identity, given her real key pair so Bob
        // can decrypt.
        val sender = MemoryAccount(ann, withIdentity = false).apply {
            update {
                aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize())
                aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize())
            }
        }
        val now = System.currentTimeMillis()
        // The content goes as JSON from the sender's Gson, then as bytes.
        val plain = NewSignalServiceMessageSender.gson.toJson(
            SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = "still there?", timestamp = now)),
        ).toByteArray()
        // Encrypts for Bob alone, using his public key as the recipient key.
        val sealed = NewMessageEncryptor(EncryptionDataManager(sender), Gson())
            .encryptContent(plain, For.Account(bob), mapOf(bob to Base64.encodeBytes(bobKeys.publicKey.serialize())))
        // The ciphertext is carried as standard Base64 text inside a ciphertext-type envelope.
        val envelope = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, java.util.Base64.getEncoder().encodeToString(sealed), timestamp = now)
        // Sent by Ann through the HTTP API, not a socket, so the server holds it until Bob's
        // socket connects.
        server.call("PUT", "v1/messages/$bob", annAuth, Gson().toJson(OutgoingPushMessageList(bob, now, listOf(envelope))))
        // Incoming messages are stored in a room keyed by the sender, here Ann.
        fun received() = wcdb.message.getAllObjects(DBMessageModel.roomId.eq(ann)).map { it.messageText }
        // Gives a wrongly open socket time to deliver; the empty list shows it did not.
        Thread.sleep(1_000)
        assertEquals(emptyList<String>(), received())

        // Ends the pause with the owner id used in `begin`.
        pause.clear("owner-1", "test")
        // Waits up to 15 s for exactly the one text to arrive.
        idleUntil(15_000) { received() == listOf("still there?") }
    }
}
