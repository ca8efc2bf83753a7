/*
 * Starts a ChatServer, points the app's URL manager at it, creates Ann and Bob with a group called
 * Team, signs Ann in here and stores Team's room before the group info activity opens. A tapped
 * info row yields the next started intent, which a test then builds into the settings page itself.
 * Checked options are read from the page's Compose semantics. The stored values are read from the
 * local room and from the server's conversation get call.
 */
package com.jalnoria.android.chat.setting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.GroupInfoActivity
import com.jalnoria.android.chat.group.GroupInfoDestination
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.group
import com.jalnoria.android.chat.group.scrolledIntoView
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import com.jalnoria.android.chat.setting.archive.toArchiveTimeDisplayText
import com.jalnoria.android.chat.setting.translate.TranslateSettingsActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.migration.texts
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import java.util.concurrent.TimeUnit
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A group's conversation settings pages, opened from its info page (a phone-sized window) under the app's component, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ConversationSettingsPagesTest {
    private val server = ChatServer(port = 0).start()
    /**
     * Set by openInfo, so onServer and the tests' set calls work only after openInfo has run.
     */
    private lateinit var annAuth: String

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    /** Ann's group with Bob, its chat kept here, [onServer] set there; its info page open as Ann. */
    private fun openInfo(onServer: (gid: String) -> Unit = {}): Pair<String, Activity> {
        val app = RuntimeEnvironment.getApplication()
        // The current environment is pointed at server.url before any account is made.
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        val (ann, auth, _) = server.account("Ann")
        val (bob, _, _) = server.account("Bob")
        annAuth = auth
        val gid = server.group(auth, "Team", bob)
        // Ann is signed in here with the auth the server gave her.
        globalServices.userManager.update { account = ann; baseAuth = auth }
        // Team's room is stored before the info page opens, so kept() has a row to read.
        getWcdb().room.insertObject(RoomModel().apply { roomId = gid; roomName = "Team" })
        // Runs the caller's server-side setup after the group exists and before the info page is
        // built.
        onServer(gid)
        return gid to Robolectric.buildActivity(GroupInfoActivity::class.java, GroupInfoDestination(gid).shellIntent(app)).setup().get()
    }

    /** The intent a tap on the info page's [row] starts. */
    private fun tapRow(row: Int, onServer: (gid: String) -> Unit = {}): Pair<String, Intent> {
        val (gid, info) = openInfo(onServer)
        // The row is scrolled into view first, so the touch lands on it.
        info.findViewById<View>(row).scrolledIntoView().touch()
        // Returns the started intent without launching the page it names.
        return gid to shadowOf(info).nextStartedActivity
    }

    /**
     * Asks the server for Ann's settings of this one conversation and takes the first entry.
     */
    private fun onServer(gid: String) = server.call("POST", "v1/conversation/get", annAuth, """{"conversations":["$gid"]}""")
        .getAsJsonObject("data").getAsJsonArray("conversations")[0].asJsonObject

    private fun kept(gid: String) = getWcdb().room.getFirstObject(DBRoomModel.roomId.eq(gid))

    /** The labels of the option rows that show the check mark. */
    private fun checkedRows(page: Activity): List<String> {
        // Idles the main looper first, so pending compositions are in the trees read below.
        shadowOf(Looper.getMainLooper()).idle()
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Every Compose root under the decor view adds its unmerged semantics tree.
        val nodes = views(page.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        // A row counts when it is clickable and any node beneath it carries the checkmark test
        // tag. Its texts are returned in tree order.
        return nodes.filter { row ->
            row.config.getOrNull(SemanticsActions.OnClick) != null &&
                all(row).any { it.config.getOrNull(SemanticsProperties.TestTag) == JalnoriaSettingsDefaults.CheckmarkTestTag }
        }.flatMap { row -> all(row).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
    }

    @Test
    fun disappearingMessagesSetOnTheServerAreShownAndAChangeOnThePageReachesItAndThisDevice() {
        // Both values are in seconds: a week is set on the server first, and a day is picked on
        // the page.
        val (week, day) = TimeUnit.DAYS.toSeconds(7) to TimeUnit.DAYS.toSeconds(1)
        val (gid, intent) = tapRow(R.id.disappearing_time_container) { gid ->
            server.call("POST", "v1/conversation/set", annAuth, """{"conversation":"$gid","message_expiry":$week}""")
        }
        val page = Robolectric.buildActivity(ChatArchiveSettingsActivity::class.java, intent).setup().get()
        fun kept() = kept(gid)?.messageExpiry?.toLong()
        // Opening the page pulls the server's setting and keeps it here.
        idleUntil { kept() == week && checkedRows(page) == listOf(week.toArchiveTimeDisplayText()) }

        // Picking a day takes effect only after the dialog's OK is touched.
        touchText(day.toArchiveTimeDisplayText())
        touchText(page.getString(R.string.chat_dialog_ok))
        idleUntil { kept() == day && checkedRows(page) == listOf(day.toArchiveTimeDisplayText()) }
        // The server must now hold a day, not only this device.
        assertEquals(day, onServer(gid)["message_expiry"].asLong)
    }

    @Test
    fun muteSwitchedOnTheGroupInfoPageIsSetOnTheServerAndItsEchoKeptHere() {
        forgetEarlierWaitDialog()
        val (gid, info) = openInfo()
        val mute = info.getString(R.string.chat_settings_mute)
        // Waits for the mute label to be composed before touching it.
        idleUntil { mute in info.texts() }

        touchText(mute)
        idleUntil { kept(gid)?.muteStatus == 1 }
        assertEquals(1, onServer(gid)["mute_status"].asInt)
    }

    @Test
    fun saveToPhotosPickedOnThePageIsSetOnTheServerKeptHereAndCheckedWhenThePageOpensAgain() {
        val (gid, intent) = tapRow(R.id.save_to_photos_container)
        val page = Robolectric.buildActivity(SaveToPhotosSettingsActivity::class.java, intent).setup().get()
        // Before any pick, the only checked row is the default label, built from
        // save_to_photos_default with the off label.
        val default = page.getString(R.string.save_to_photos_default, page.getString(R.string.save_to_photos_off))
        idleUntil { checkedRows(page) == listOf(default) }

        touchText(page.getString(R.string.save_to_photos_always))
        idleUntil { kept(gid)?.saveToPhotos == 1 }
        assertEquals(1, onServer(gid)["save_to_photos"].asInt)
        // A second page built from the same intent must show Always checked when it opens.
        val again = Robolectric.buildActivity(SaveToPhotosSettingsActivity::class.java, intent).setup().get()
        idleUntil { checkedRows(again) == listOf(again.getString(R.string.save_to_photos_always)) }
    }

    @Test
    fun theTranslatePageLeavesAtOnceWhereTranslationIsUnsupported() {
        val (_, intent) = tapRow(R.id.translate_container)
        // The tap must target the translate page before that page is built.
        assertEquals(TranslateSettingsActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(TranslateSettingsActivity::class.java, intent).setup().get()
        // The page finishes by itself; the test only waits for isFinishing.
        idleUntil { page.isFinishing }
    }
}
