package com.jalnoria.android.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.MainActivity
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.login.BindAccountActivity
import com.jalnoria.android.login.ContactProfileSettingActivity
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.login.R
import com.jalnoria.android.login.VerifyCodeActivity
import com.jalnoria.android.login.intro.RegisterIntroActivity
import com.jalnoria.android.login.ui.CountryPickerActivity
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.setting.AccountActivity
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import com.jalnoria.server.ChatServer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The program's start as a user meets it, under the app's own Application and component: the
 * launcher routes a new install to sign-in, a code to an email signs in against the server
 * stand-in, and home opens on the chat list; a sign-up goes on to the new account's profile; a
 * session that lost its identity key is signed out at launch; a phone is bound to the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class LaunchTest {
    private val server = ChatServer(port = 0).start()
    private val app = RuntimeEnvironment.getApplication()

    @Before fun pointTheAppAtTheServer() = UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)

    @After fun close() {
        stopMessaging()
        server.close()
    }

    @Test
    fun aNewInstallSignsInWithAnEmailCodeAndLandsOnTheChatList() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        val toLogin = awaitStart(main, LoginActivity::class.java)

        // "Log in" on the sign-up panel, then an email and its code: a new account signs in.
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        login.findViewById<View>(R.id.tv_log_in).touch()
        val started = signInWithEmailCode(login, "ann@x.io")
        assertEquals(listOf(IndexActivity::class.java.name, ContactProfileSettingActivity::class.java.name),
            started.map { it.component!!.className })

        // A chat this account has, on the chat list of home.
        getWcdb().room.insertObject(RoomModel().apply { roomId = "+10000000099"; roomName = "Bob"; lastActiveTime = 5L })
        val home = Robolectric.buildActivity(IndexActivity::class.java, started[0]).setup().get()
        val list = home.findViewById<RecyclerView>(ChatR.id.recycler_view_recent_message)
        await { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        // Home made the notification channels that message and call notifications post to.
        val channels = app.getSystemService(android.app.NotificationManager::class.java)
        await { channels.getNotificationChannel("CALL") != null }
    }

    @Test
    fun signUpGoesThroughTheIntroAndSavesTheNewAccountsProfileToTheServer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.fragment_sign_up).findViewById<View>(R.id.btn_next).touch()
        val intro = Robolectric.buildActivity(RegisterIntroActivity::class.java, awaitStart(login, RegisterIntroActivity::class.java)).setup().get()
        touchText(intro.getString(R.string.register_intro_skip))
        val toLogIn = awaitStart(intro, LoginActivity::class.java)
        val logIn = Robolectric.buildActivity(LoginActivity::class.java, toLogIn).setup().get()
        val profileIntent = signInWithEmailCode(logIn, "new@x.io")[1]

        // The new account's profile page comes with a random name; the one typed in is saved.
        val profile = Robolectric.buildActivity(ContactProfileSettingActivity::class.java, profileIntent).setup().get()
        val name = profile.findViewById<JalnoriaClearableInputView>(R.id.et_name)
        await { name.query.isNotEmpty() }
        name.type("Ann Lee")
        profile.findViewById<View>(R.id.btn_done).touch()
        val account = { server.store.authenticateBasic((app as TempTalkApplication).userManager.getUserData()?.baseAuth)!!.first }
        await { account().name == "Ann Lee" }
        assertTrue(account().avatar != null)
        await { profile.isFinishing }
    }

    @Test
    fun aSessionWhoseIdentityKeyIsGoneIsSignedOutAtLaunchKeepingItsChats() {
        val users = (app as TempTalkApplication).userManager
        users.update { account = "+10000000042"; baseAuth = "Basic YQ=="; aciIdentityPublicKey = null }
        getWcdb().room.insertObject(RoomModel().apply { roomId = "+10000000099"; roomName = "Bob" })
        // Created only: with a screen resumed the sign-out ends the process to relaunch it.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        awaitStart(main, LoginActivity::class.java)
        await { users.getUserData()?.baseAuth.isNullOrEmpty() }
        assertEquals(1, getWcdb().room.allObjects.size)
    }

    @Test
    fun aPhoneWithAPickedCountryCodeIsBoundToTheSignedInAccount() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.EXTRA_SHOW_LOG_IN, true)).setup().get()
        signInWithEmailCode(login, "ann@x.io")
        val bind = Robolectric.buildActivity(BindAccountActivity::class.java,
            Intent().putExtra(BindAccountActivity.INTENT_EXTRA_TYPE, BindAccountActivity.TYPE_PHONE)).setup().get()

        // The country picker, searched by name; the picked code comes back to the phone field.
        bind.findViewById<View>(R.id.tv_phone_code).touch()
        val toPicker = awaitStart(bind, CountryPickerActivity::class.java)
        val picker = Robolectric.buildActivity(CountryPickerActivity::class.java, toPicker).setup().get()
        picker.findViewById<View>(R.id.search_input).type("germ")
        val rows = picker.findViewById<RecyclerView>(R.id.rv_country)
        assertEquals(1, rows.adapter!!.itemCount)
        await { rows.childCount == 1 }
        rows.getChildAt(0).touch()
        assertTrue(picker.isFinishing)
        shadowOf(bind).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+49", bind.findViewById<TextView>(R.id.tv_phone_code).text)

        // The number, "next", then the code sent to it: the phone is the account's on the server.
        bind.findViewById<View>(R.id.account).type("15123456789")
        bind.findViewById<View>(R.id.btn_next).touch()
        val toVerify = awaitStart(bind, VerifyCodeActivity::class.java)
        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, toVerify).setup().get()
        verify.findViewById<EditText>(R.id.emailCodeView).setText(server.store.sentCode("+4915123456789"))
        await { verify.isFinishing }
        val users = (app as TempTalkApplication).userManager
        assertTrue("+4915123456789" in server.store.authenticateBasic(users.getUserData()?.baseAuth)!!.first.addresses)
        assertEquals("+4915123456789", users.getUserData()?.phoneNumber)
        shadowOf(bind).receiveResult(toVerify, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
        assertTrue(bind.isFinishing)
    }

    @Test
    fun loggingOutFromTheAccountPageEndsTheSession() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.EXTRA_SHOW_LOG_IN, true)).setup()
        signInWithEmailCode(login.get(), "ann@x.io")
        login.pause().stop()
        val users = (app as TempTalkApplication).userManager
        val controller = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val page = controller.get()
        touchText(page.getString(ChatR.string.me_logout))
        // Confirmed as the app goes to the background, so the sign-out notifies instead of restarting the process.
        controller.pause()
        touchText(page.getString(ChatR.string.me_logout_ok))
        await { users.getUserData()?.account.isNullOrEmpty() && users.getUserData()?.baseAuth.isNullOrEmpty() }
    }

    @Test
    fun aSignInHeldAcrossAnInterruptionIsCarriedOutByTheNextLaunch() {
        // Verified on the server, then held, as the backup import offer holds it while the import runs.
        val login = ViewModelProvider(Robolectric.buildActivity(LoginActivity::class.java).setup().get())[LoginViewModel::class.java]
        val verified = runBlocking {
            login.loginRepo.requestCode("held@x.io", null)
            login.loginRepo.verifyCode("held@x.io", null, server.store.sentCode("held@x.io")!!).data!!
        }
        runBlocking { login.pendingLoginStore.save(LoginViewModel.PendingSignIn(verified.verificationCode, verified.account, "held@x.io", null, verified.renewToken)) }

        // The next launch goes to sign-in with it, which signs it in and opens home.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val resumed = Robolectric.buildActivity(LoginActivity::class.java, awaitStart(main, LoginActivity::class.java)).setup().get()
        awaitStart(resumed, IndexActivity::class.java)
        assertEquals(verified.account, (app as TempTalkApplication).userManager.getUserData()?.account)
    }

    @Test
    fun aHeldSignInStillOpensHomeWhenTheScreenTurnsWhileItRuns() {
        val login = ViewModelProvider(Robolectric.buildActivity(LoginActivity::class.java).setup().get())[LoginViewModel::class.java]
        val verified = runBlocking {
            login.loginRepo.requestCode("held@x.io", null)
            login.loginRepo.verifyCode("held@x.io", null, server.store.sentCode("held@x.io")!!).data!!
        }
        val held = LoginViewModel.PendingSignIn(verified.verificationCode, verified.account, "held@x.io", null, verified.renewToken)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.EXTRA_PENDING_SIGN_IN, held)).setup()
        screen.recreate()
        awaitStart(screen.get(), IndexActivity::class.java)
    }

    @Test
    fun theCodePageOpensForTheAddressTheCodeWentTo() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.EXTRA_SHOW_LOG_IN, true)).setup().get()
        val account = login.findViewById<JalnoriaClearableInputView>(R.id.account)
        account.setQuery("ann@x.io")
        login.findViewById<View>(R.id.fragment_log_in).findViewById<View>(R.id.btn_next).touch()
        // Edited while the code is on its way.
        account.setQuery("bob@x.io")
        assertEquals("ann@x.io", awaitStart(login, VerifyCodeActivity::class.java).getStringExtra(VerifyCodeActivity.EXTRA_EMAIL))
    }

    /** On the log-in panel of [login]: [email], "next", then the code the server sent; returns what the sign-in opened. */
    private fun signInWithEmailCode(login: Activity, email: String): List<Intent> {
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.fragment_log_in).visibility)
        login.findViewById<JalnoriaClearableInputView>(R.id.account).setQuery(email)
        login.findViewById<View>(R.id.fragment_log_in).findViewById<View>(R.id.btn_next).touch()
        val screen = Robolectric.buildActivity(VerifyCodeActivity::class.java, awaitStart(login, VerifyCodeActivity::class.java)).setup()
        val verify = screen.get()
        verify.findViewById<EditText>(R.id.emailCodeView).setText(server.store.sentCode(email))
        return awaitStarts(verify, 2).also { assertTrue(verify.isFinishing); screen.pause().stop().destroy() }
    }

    /** Types [text] into the Compose text field this view hosts, as the keyboard would. */
    private fun View.type(text: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val field = all(((this as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun awaitStart(from: Activity, type: Class<out Activity>): Intent =
        awaitStarts(from, 1).single().also { assertEquals(type.name, it.component!!.className) }

    /** Runs the main looper until [from] has started [count] activities; returns them in order. */
    private fun awaitStarts(from: Activity, count: Int): List<Intent> {
        val started = mutableListOf<Intent>()
        await {
            generateSequence { shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .forEach { started.add(0, it) }
            started.size >= count
        }
        return started
    }

}

/** Runs the main looper, its clock 100 ms on each round, until [done] holds; fails after 10 s. */
internal fun await(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
