/*
 * Runs the app's real component against a loopback server and checks that focus changes made on
 * the server reach a signed-in home over its chat socket. `home` signs in, builds the activity and
 * waits until the socket's refresh has turned the feature on. Each test then changes focus through
 * the server's HTTP API and polls the repository, and the screen's texts, until the change shows.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import dagger.hilt.android.EntryPointAccessors
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Focus changes the server tells a signed-in home of over its chat socket, through the app's own component. */
@RunWith(RobolectricTestRunner::class)
class FocusServerNoticeTest {
    private val server = loopbackServer()
    private lateinit var home: IndexActivity

    /**
     * Messaging is stopped before the server each test started is closed.
     */
    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /** Home signed in as a new account ([name]); returns its number, credential and focus, once its socket has connected. */
    private fun home(name: String): Triple<String, String, GroupFocusRepository> {
        // The account's third value is not needed here.
        val (number, auth, _) = server.account(name)
        globalServices.userManager.update { account = number; baseAuth = auth }
        // `setup()` takes the home through create, start and resume, which is what brings its
        // socket up.
        home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // Taken from the application's component through an entry point, so it is the repository
        // the app itself uses.
        val repository = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), FocusLeaveNotice.RepositoryEntryPoint::class.java).groupFocusRepository()
        // The connected socket's refresh reads the feature switch.
        awaitUntil({ "feature off" }) { repository.featureEnabled }
        return Triple(number, auth, repository)
    }

    @Test
    fun aFocusSetOnAnotherDeviceArrivesWithItsNotice() {
        val (ann, annAuth, repository) = home("Ann")
        // Registers a second device for Ann, then activates it with its own Basic credential built
        // as number.deviceId:password. The focus write below therefore comes from a device other
        // than the home.
        val device = server.call("POST", "v1/devices", annAuth, """{"password":"tablet-pass-1","name":"tablet"}""").getAsJsonObject("data")["deviceId"].asInt
        val tablet = "Basic " + Base64.getEncoder().encodeToString("$ann.$device:tablet-pass-1".toByteArray())
        server.call("PUT", "v1/devices/activate", tablet, "{}")

        // The home learns of this only through its socket, so the check polls until g1 is focused.
        server.call("PUT", "v1/focus", tablet, """{"gids":["g1"]}""")
        awaitUntil({ repository.effectiveNow().toString() }) { repository.effectiveNow().isFocusedGroup("g1") }
    }

    @Test
    fun theFocusedGroupDisbandedMarksTheFocusInvalidAndHomeSaysSo() {
        // Bob is created first and owns the group, so when he deletes it, the group under Ann's
        // focus is disbanded.
        val (_, bobAuth, _) = server.account("Bob")
        val (ann, _, repository) = home("Ann")
        val gid = server.group(bobAuth, "Lab", ann)
        // Ann starts the focus on Bob's group directly through her repository.
        runBlocking { repository.start(gid, null) }

        server.call("DELETE", "v1/groups/$gid", bobAuth)
        awaitUntil({ repository.effectiveNow().toString() }) { repository.effectiveNow().invalid }
        // The one-time dialog and the strip over the chat list.
        val shown = listOf(home.getString(R.string.focus_invalid_disbanded_title), home.getString(R.string.focus_strip_title))
        awaitUntil({ home.texts().toString() }) { home.texts().containsAll(shown) }
    }
}
