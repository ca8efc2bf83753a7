/*
 * Drives the notification settings screen of the real app against a loopback server to test its
 * focus card. `signIn` gives every test a signed-in Ann and a local group g1 named "Team". It also
 * triggers a refresh and waits until the repository sees the feature on. Robolectric does not
 * start the activities the screen launches, so each test builds them from the recorded intent. The
 * first test also hands the picker's result back itself. Assertions read both the screens' texts
 * and the server's stored focus.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyActivity
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touchText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import com.jalnoria.android.chat.group.account
import com.jalnoria.android.chat.group.call
import com.jalnoria.android.chat.group.started
import com.jalnoria.android.setting.NotificationSettingsActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import dagger.hilt.android.EntryPointAccessors
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.GroupModel
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The focus card of the app's notification settings, through the app's own component and the loopback server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class NotifyFocusCardTest {
    private val server = loopbackServer()
    private lateinit var annAuth: String
    private lateinit var repository: GroupFocusRepository

    /** Ann signed in, her group "Team" kept here, and the app's focus refreshed as on coming to the foreground. */
    @Before fun signIn() {
        val (ann, auth, _) = server.account("Ann")
        annAuth = auth
        globalServices.userManager.update { account = ann; baseAuth = auth }
        // Status 0 and the name "Team" are what the picker lists and what the card shows once the
        // group is focused.
        getWcdb().group.insertOrReplaceObject(GroupModel().apply { gid = "g1"; name = "Team"; status = 0 })
        // The app refreshes focus when it comes to the foreground; the server has the feature on.
        repository = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), FocusLeaveNotice.RepositoryEntryPoint::class.java).groupFocusRepository()
        // A foreground refresh is requested here because no home activity is built in these tests.
        repository.requestRefresh("foreground")
        awaitUntil({ "feature off" }) { repository.featureEnabled }
    }

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    @Test
    fun turningFocusOnPicksTheGroupAndItsDurationAndTheCardShowsTheFocusedGroup() {
        val settings = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        awaitUntil({ settings.texts().toString() }) { settings.getString(R.string.focus_group_chat) in settings.texts() }
        // Tapping the card row launches the picker, which the next lines build from the recorded
        // intent.
        settings.tap(settings.getString(R.string.focus_group_chat))
        val pick = settings.started(FocusGroupPickerActivity::class.java)!!
        val picker = Robolectric.buildActivity(FocusGroupPickerActivity::class.java, pick).setup().get()
        // Picks "Team" and confirms, then waits for the picker to finish so its result is set.
        picker.tap("Team")
        picker.tap(picker.getString(R.string.focus_picker_done))
        awaitUntil({ "picker still open" }) { picker.isFinishing }
        // Delivers the picker's result to settings as the system would.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // Once a group is picked, the duration choices appear; one hour starts the focus.
        awaitUntil({ settings.texts().toString() }) { settings.getString(R.string.focus_duration_1h) in settings.texts() }
        settings.tap(settings.getString(R.string.focus_duration_1h))
        awaitUntil({ settings.texts().toString() }) { settings.texts().containsAll(listOf(settings.getString(R.string.focus_focusing), "Team")) }
        // The server's own record must list g1, not just the card.
        val focus = server.call("GET", "v1/focus", annAuth).getAsJsonObject("data").getAsJsonObject("focus")
        assertEquals(listOf("g1"), focus.getAsJsonArray("groupIds").map { it.asString })
    }

    @Test
    fun whileFocusedTheOthersStillNotifyPageLetsAtAllThroughOnceTheServerKeepsIt() {
        // The focus is started before settings opens, so the card shows the others row from the
        // start.
        runBlocking { repository.start("g1", null) }

        val settings = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val others = settings.getString(R.string.focus_others_still_notify)
        awaitUntil({ settings.texts().toString() }) { others in settings.texts() }
        touchText(others)
        // The page is built from the intent that settings recorded when the row was touched.
        val page = Robolectric.buildActivity(FocusOthersNotifyActivity::class.java, settings.started(FocusOthersNotifyActivity::class.java)!!).setup().get()
        val atAll = page.getString(R.string.focus_item_mention_all)
        awaitUntil({ page.texts().toString() }) { atAll in page.texts() }
        touchText(atAll)
        // The flag rises only after the options write is kept, so this polls the repository
        // instead of the switch.
        awaitUntil({ "not let through" }) { repository.effectiveNow().othersAllowMentionAll }
        // Allowing mentions of everyone left mentions of Ann allowed.
        assertTrue(repository.effectiveNow().othersAllowMentionMe)
    }
}
