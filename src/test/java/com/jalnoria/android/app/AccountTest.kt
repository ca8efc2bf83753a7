/*
 * Drives the app's real screens under Robolectric against a loopback server, checking account
 * flows end to end: sign-out, the email row, phone binding, version checks, an envelope that FCM
 * delivers, and a prompt held behind the lock screen. Each test signs in either through the log-in
 * screens or by writing the account straight into userManager. It then builds activities and
 * touches them at their place on the window. awaitStart links the screens: it catches the intent
 * one screen started, and the next activity is built from it. close stops messaging before
 * shutting the server.
 */
package com.jalnoria.android.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.util.NewMessageEncryptor
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.idleUntil
import com.jalnoria.android.login.BindAccountActivity
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.login.R as LoginR
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.login.VerifyCodeActivity
import com.jalnoria.android.push.FcmMessagingService
import com.jalnoria.android.push.FcmNormalMessageHandler
import com.jalnoria.android.setting.AboutActivity
import com.jalnoria.android.setting.AccountActivity
import com.jalnoria.android.setting.ScreenLockSettingActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.notificationtest.FullScreenIntentGranted
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import jalnoria.android.messageserialization.For
import kotlin.concurrent.thread
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * The account as the app's own component runs it against the server stand-in: a logout that leaves no chat behind,
 * the bound email on the account page, the phone bind from the screen lock, the installed version and its channel's
 * update offer, a message that FCM brings, and home's startup prompt held while the lock is pending.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class AccountTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and close shuts
     * it.
     */
    private val server = loopbackServer()
    private val app = RuntimeEnvironment.getApplication() as TempTalkApplication

    @After fun close() {
        // Runs first, while the server still answers, so the socket and appScope work end before
        // anything can reach a later test.
        stopMessaging()
        server.close()
    }

    @Test
    fun aLogoutFromTheAccountPageLeavesNoChatOfTheAccountBehind() {
        signInWithEmailCode("ann@x.io")
        // Seeded after sign-in, so the rows land in the database of the signed-in account, and the
        // final count shows whether logout cleared them.
        getWcdb().room.insertObject(RoomModel().apply { roomId = "+10000000099"; roomName = "Bob"; lastActiveTime = 5L })
        getWcdb().message.insertObject(MessageModel().apply { id = "m1"; roomId = "+10000000099" })
        val controller = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val page = controller.get()
        // Opens the confirmation dialog; the second touchText picks its OK button among the open
        // windows.
        touchText(page.getString(ChatR.string.me_logout))
        // Confirmed as the app goes to the background, so the sign-out notifies instead of restarting the process.
        controller.pause()
        touchText(page.getString(ChatR.string.me_logout_ok))
        // Logout is complete once the stored account is null or empty.
        await { app.userManager.getUserData()?.account.isNullOrEmpty() }
        // One room and one message were seeded, so a leftover from either table makes the sum
        // non-zero.
        assertEquals(0, getWcdb().room.allObjects.size + getWcdb().message.allObjects.size)
    }

    @Test
    fun theAccountPageShowsTheSignInEmailMaskedAndTheLogoutKnowsItIsLinked() {
        signInWithEmailCode("ann@x.io")
        val page = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        awaitUntil({ page.texts().toString() }) { "a***@x.io" in page.texts() }
        touchText(page.getString(ChatR.string.me_logout))
        // Checked straight after the touch, because touchText has already run the looper for 100
        // ms.
        assertTrue(page.texts().toString(), page.getString(ChatR.string.me_logout_tips) in page.texts())
    }

    @Test
    fun offlineRightAfterSignInTheAccountPageShowsNoDigestOfTheEmail() {
        signInWithEmailCode("ann@x.io")
        // Closed before the page opens, so any profile request the page makes fails.
        server.close()
        val page = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        // Ten rounds of 50 ms looper time and 20 ms of real sleep give such a request time to fail
        // before the texts are read.
        repeat(10) { idle(50); Thread.sleep(20) }
        val texts = page.texts()
        // The email row shows nothing until the profile masks it; only the phone row is not linked.
        assertTrue(texts.toString(), texts.none { Regex("[0-9a-f]{64}").matches(it) } && texts.count { it == page.getString(ChatR.string.me_account_not_linked) } == 1)
    }

    @Test
    fun linkingAPhoneWhenThePasscodeIsTurnedOnSendsTheCodeToThatPhone() {
        // The account is written straight into userManager, so no log-in screen runs here.
        val (number, auth) = server.account("Ann")
        app.userManager.update { account = number; baseAuth = auth }
        val page = Robolectric.buildActivity(ScreenLockSettingActivity::class.java).setup().get()
        touchText(page.getString(R.string.settings_passcode_lock))
        // Turning the passcode on offers the phone bind; this second touch takes it.
        touchText(page.getString(LoginR.string.login_bind_phone_number))
        // Built from the intent the settings page started, so its extras reach the bind screen.
        val bind = Robolectric.buildActivity(BindAccountActivity::class.java, awaitStart(page, BindAccountActivity::class.java)).setup().get()
        bind.findViewById<JalnoriaClearableInputView>(LoginR.id.account).setQuery("5551234567")
        bind.findViewById<View>(LoginR.id.btn_next).touch()
        awaitStart(bind, VerifyCodeActivity::class.java)
        // 5551234567 was typed, and the assertion expects the code to have gone to that number
        // with +1 in front.
        assertNotNull(server.store.sentCode("+15551234567"))
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun theInstalledVersionIsUpToDateAndANewerOneOfItsChannelIsOfferedOnHome() {
        signInForHome()
        val channel = app.environmentHelper.channelName
        // Releasing the installed version itself on the channel makes the check answer that the
        // app is up to date.
        server.store.release(channel, PackageUtil.getAppVersionName()!!)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The version name is shown with the channel label after it.
        assertTrue(about.texts().toString(), "2.4.9 (F-Droid)" in about.texts())
        touchText(about.getString(R.string.settings_check_new_version))
        val latest = about.getString(R.string.settings_version_is_latest)
        // The answer comes as a toast, so the latest toast text is compared.
        awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == latest }

        // A newer release with notes; home shows the version and the notes on two lines.
        server.store.release(channel, "99.0", notes = "Faster sync")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        awaitUntil({ home.texts().toString() }) { "99.0\nFaster sync" in home.texts() }
    }

    @Test
    fun anEnvelopeThatFcmBringsIsStoredOnlyWhileSignedIn() {
        val (ann, annAuth, annKeys) = server.account("Ann")
        val (bob, bobAuth, bobKeys) = server.account("Bob")
        // Created without an identity, then given the key pair server.account returned for Ann, so
        // the sender's keys match the server's.
        val sender = MemoryAccount(ann, withIdentity = false).apply {
            update { aciIdentityPublicKey = Base64.encodeBytes(annKeys.publicKey.serialize()); aciIdentityPrivateKey = Base64.encodeBytes(annKeys.privateKey.serialize()) }
        }
        val now = System.currentTimeMillis()
        // Serialized with the sender's own Gson, the JSON form the app puts on the wire.
        val plain = NewSignalServiceMessageSender.gson.toJson(
            SignalServiceProtos.Content(dataMessage = SignalServiceProtos.DataMessage(body = "over fcm", timestamp = now)),
        ).toByteArray()
        // Sealed for Bob alone, with the public key server.account returned for him.
        val sealed = NewMessageEncryptor(EncryptionDataManager(sender), Gson())
            .encryptContent(plain, For.Account(bob), mapOf(bob to Base64.encodeBytes(bobKeys.publicKey.serialize())))
        // A CIPHERTEXT envelope whose content is the sealed bytes as Base64 text.
        val message = OutgoingPushMessage(SignalServiceProtos.Envelope.CIPHERTEXT, java.util.Base64.getEncoder().encodeToString(sealed), timestamp = now)
        // Ann puts the message on the server and Bob fetches it back, so the envelope JSON is what
        // the server hands out.
        server.call("PUT", "v1/messages/$bob", annAuth, Gson().toJson(OutgoingPushMessageList(bob, now, listOf(message))))
        val envelope = server.call("GET", "v1/messages", bobAuth).getAsJsonObject("data").getAsJsonArray("messages")[0].toString()

        // The service as the manifest declares it, reaching its handler through the app's component.
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        // The envelope JSON rides in the push data under the handler's key.
        val push = RemoteMessage(Bundle().apply { putString(FcmNormalMessageHandler.KEY_ENVELOPE, envelope) })
        // Handled in real time on a thread of its own, with the main looper's work it brings: a busy machine took 8.7 s of the default 10 s.
        val deliver = { thread { service.onMessageReceived(push) }.let { t -> idleUntil(30_000) { !t.isAlive } } }
        // Texts stored in Ann's room; a one-to-one room is keyed by the peer's number.
        fun received() = getWcdb().message.getAllObjects(DBMessageModel.roomId.eq(ann)).map { it.messageText }
        deliver()
        // The first delivery comes while no account is signed in, so nothing may be stored.
        assertEquals(emptyList<String>(), received())
        // Bob is signed in with his key pair, the one the content was sealed for.
        app.userManager.update(true) {
            account = bob; baseAuth = bobAuth
            aciIdentityPublicKey = Base64.encodeBytes(bobKeys.publicKey.serialize())
            aciIdentityPrivateKey = Base64.encodeBytes(bobKeys.privateKey.serialize())
        }
        // Waits for the messaging pause to report Open before the second delivery.
        idleUntil { app.migrationMessagePause.state == MessagingPauseState.Open }
        deliver()
        // The same envelope now lands: exactly one message, with the sent body.
        assertEquals(listOf("over fcm"), received())
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun homeHoldsItsStartupPromptUntilTheLockScreenIsPassed() {
        val number = signInForHome()
        // The passcode is stored as the lock screen's digest of the number and the code; the test
        // types 2580 later.
        app.userManager.update { passcode = ScreenLockActivity.digest(number, "2580") }
        server.store.release(app.environmentHelper.channelName, "99.0", notes = "Faster sync")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // At start, home sends the user to the lock screen.
        val toLock = awaitStart(home, ScreenLockActivity::class.java)
        // Home would ask for the update and show it within these 3 s (its check waits 2 s), short of the lock's 5 s watchdog.
        repeat(30) { idle(100); Thread.sleep(150) }
        // The update prompt must not show while the lock is pending.
        assertFalse("99.0\nFaster sync" in home.texts())

        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java, toLock).setup()
        lock.get().findViewById<EditText>(LoginR.id.et_passcode1).setText("2580")
        lock.get().findViewById<View>(LoginR.id.btn_submit).touch()
        // The right passcode finishes the lock screen.
        assertTrue(lock.get().isFinishing)
        // Paused as the lock screen would be when leaving it; home's held prompt must then appear.
        lock.pause()
        awaitUntil({ home.texts().toString() }) { "99.0\nFaster sync" in home.texts() }
    }

    /** An account of the stand-in signed in as home's prompts expect it: notifications allowed, the connection service on. */
    private fun signInForHome(): String {
        // Clears the slot an earlier test's wait dialog may still fill, since its window is gone.
        forgetEarlierWaitDialog()
        val (number, auth) = server.account("Ann")
        app.userManager.update { account = number; baseAuth = auth; autoStartMessageService = true }
        // The notification permission is granted up front, as home's prompts expect.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return number
    }

    /** Signs in from the log-in panel with [email] and the code the stand-in sent it; leaves no screen resumed. */
    private fun signInWithEmailCode(email: String) {
        // EXTRA_SHOW_LOG_IN asks for the log-in panel.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.EXTRA_SHOW_LOG_IN, true)).setup()
        login.get().findViewById<JalnoriaClearableInputView>(LoginR.id.account).setQuery(email)
        // The lookup is scoped to the log-in panel's view, so the tap goes to that panel's next
        // button.
        login.get().findViewById<View>(LoginR.id.fragment_log_in).findViewById<View>(LoginR.id.btn_next).touch()
        val screen = Robolectric.buildActivity(VerifyCodeActivity::class.java, awaitStart(login.get(), VerifyCodeActivity::class.java)).setup()
        // The code is taken from the server's store for this email; no submit touch follows, and
        // the wait below relies on the screen finishing by itself.
        screen.get().findViewById<EditText>(LoginR.id.emailCodeView).setText(server.store.sentCode(email))
        await { screen.get().isFinishing }
        // The verify screen is destroyed and log-in only stopped, so no screen is left resumed.
        screen.pause().stop().destroy()
        login.pause().stop()
    }

    /** Runs the main looper until [from] (or the app) has started an activity; checks it is a [type]. */
    private fun awaitStart(from: Activity, type: Class<out Activity>): Intent {
        var started: Intent? = null
        // Checks the activity's starts first, then the application's, since a start may go through
        // either.
        await { started = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity; started != null }
        // Compared by class name, so a failure names the screen that actually started.
        assertEquals(type.name, started!!.component!!.className)
        return started!!
    }
}
