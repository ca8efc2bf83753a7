package com.jalnoria.android.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.MainActivity
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.login.ContactProfileSettingActivity
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.login.R
import com.jalnoria.android.login.VerifyCodeActivity
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import java.time.Duration
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start as a user meets it, under the app's own Application and component: the
 * launcher routes a new install to sign-in, a code to an email signs in against the server
 * stand-in, and home opens on the chat list.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val server = ChatServer(port = 0).start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun close() = server.close()

    @Test
    fun aNewInstallSignsInWithAnEmailCodeAndLandsOnTheChatList() {
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        val toLogin = awaitStart(main, LoginActivity::class.java)

        // "Log in" on the sign-up panel, an email, "next": a code goes to it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        login.findViewById<View>(R.id.tv_log_in).performClick()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.fragment_log_in).visibility)
        login.findViewById<JalnoriaClearableInputView>(R.id.account).setQuery("ann@x.io")
        login.findViewById<View>(R.id.btn_next).performClick()
        val toVerify = awaitStart(login, VerifyCodeActivity::class.java)

        // The code signs in a new account: home opens, with the new account's profile page above it.
        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, toVerify).setup().get()
        verify.findViewById<EditText>(R.id.emailCodeView).setText(server.store.sentCode("ann@x.io"))
        val started = awaitStarts(verify, 2)
        assertEquals(listOf(IndexActivity::class.java.name, ContactProfileSettingActivity::class.java.name),
            started.map { it.component!!.className })
        assertTrue(verify.isFinishing)

        // A chat this account has, on the chat list of home.
        getWcdb().room.insertObject(RoomModel().apply { roomId = "+10000000099"; roomName = "Bob"; lastActiveTime = 5L })
        val home = Robolectric.buildActivity(IndexActivity::class.java, started[0]).setup().get()
        val list = home.findViewById<RecyclerView>(ChatR.id.recycler_view_recent_message)
        await { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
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

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
