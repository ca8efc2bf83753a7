/*
 * Exercises the group-focus jobs against the rig's chat server and the shared database, each test
 * signing Ann in and usually using a repository synced once from the server. The covered jobs are:
 * cross-device sync and local expiry, a refresh when the socket connects, version-ordered pushes,
 * launcher ending and end times, notification gating, room pinning, invalid-focus prompts, the
 * focused-name cache and leave notice, the group picker, mute-exception toggles, the group
 * settings section, and deleted-row marks that survive a failed store read. Repositories built
 * here share state only when they are given the same store, and each new one becomes
 * `app.focusRepository`. Background work runs in `scope`, and `await` polls for its effects while
 * it idles the main looper.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.chat.group.GroupsTestApp
import com.jalnoria.android.chat.group.endEarlierAppWork
import com.jalnoria.android.forgetEarlierWaitDialog
import androidx.activity.ComponentActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.preferencesOf
import com.google.gson.Gson
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.IMessageNotificationUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController
import com.jalnoria.android.chat.focus.invalid.FocusInvalidKind
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerContract
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsContract
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import androidx.lifecycle.SavedStateHandle
import com.jalnoria.android.chat.focus.settings.MuteExceptionsContract
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel
import com.jalnoria.android.chat.focus.settings.StillNotifyItem
import com.jalnoria.android.chat.recent.FocusChatRooms
import com.jalnoria.android.chat.websocket.di.WebSocketModule
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import dagger.Lazy
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.IOException

/** The focus jobs against the loopback chat server and the app's database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class FocusJobsTest {
    /**
     * The test application provides the `users` manager and the `focusRepository` slot that the
     * code under test reads.
     */
    private val app = RuntimeEnvironment.getApplication() as GroupsTestApp
    private val rig = NetworkRig()
    /**
     * SupervisorJob keeps one failed job from cancelling the rest; teardown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Built on first use from the rig's chat client, so it is made after the rig is up.
     */
    private val api by lazy { rig.chat.getService(FocusApi::class.java) }
    /**
     * Set by `signIn`; reading it earlier throws.
     */
    private lateinit var credential: String

    @After fun tearDown() { scope.cancel(); rig.close() }

    /**
     * Registers Ann, signs the rig in, keeps her credential and sets her number as the app's
     * account, which `myId` then reports.
     */
    private fun signIn(): String {
        val (number, auth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(auth)
        credential = auth
        app.users.update { account = number }
        return number
    }

    /**
     * Empty when no account is set.
     */
    private fun myId() = app.users.getUserData()?.account.orEmpty()

    /**
     * Each call gives a new empty store, so repositories only share saved state when the same
     * store is passed.
     */
    private fun store() = MemoryStore(emptyPreferences())

    /**
     * Each repository built here is also set as the app's focus repository, so the most recently
     * built one is the one the app sees.
     */
    private fun repository(store: MemoryStore<androidx.datastore.preferences.core.Preferences> = store(), apiProvider: () -> FocusApi = { api }, clock: () -> Long = System::currentTimeMillis) =
        GroupFocusRepository(apiProvider, GroupFocusStore(store, Gson()), scope, clock) { myId() }.also { app.focusRepository = it }

    /** A repository that has read the feature switch from the server, as after a socket connect. */
    private fun synced(): GroupFocusRepository = repository().also { it.requestRefresh("test"); await { it.featureEnabled } }

    /**
     * Polls every 20 ms for up to 10 s and idles the main looper on each pass so main-thread posts
     * run; it fails with "timed out" on expiry.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Insert-or-replace, so the same gid overwrites an earlier row; status 1 marks a group that
     * the picker must leave out.
     */
    private fun group(gid: String, name: String, status: Int = 0) =
        wcdb.group.insertOrReplaceObject(GroupModel().also { it.gid = gid; it.name = name; it.status = status })

    @Test
    fun focusSyncsThroughTheServerIsStoredAndExpiresOnTheLocalClock() = runBlocking {
        signIn()
        val phone = synced()
        val deskStore = store()
        val desk = repository(deskStore).also { it.requestRefresh("test"); await { it.featureEnabled } }
        assertTrue(phone.start("g1", FocusDuration.ONE_HOUR.seconds) is FocusResult.Success)
        // The desk has not refreshed since the phone started focus, so it is not yet active.
        assertFalse(desk.effectiveNow().active)
        desk.requestRefresh("test")
        await { desk.effectiveNow().isFocusedGroup("g1") }
        // Its API provider throws, so `ensureLoaded` can only take state from the desk's stored
        // preferences.
        val restarted = repository(deskStore, apiProvider = { error("offline") })
        restarted.ensureLoaded()
        assertEquals("g1", restarted.effectiveNow().focusGid)
        // The clock runs 2 × 3 600 000 = 7 200 000 ms ahead, which is past the one-hour focus, so
        // the loaded focus is expired.
        val hoursLater = repository(deskStore, apiProvider = { error("offline") }, clock = { System.currentTimeMillis() + 2 * 3_600_000 })
        hoursLater.ensureLoaded()
        assertFalse(hoursLater.effectiveNow().active)
    }

    @Test
    fun theSocketConnectingRefreshesFocus() {
        signIn()
        // Another repository starts the g2 focus on the server; `desk` has not refreshed and knows
        // nothing of it.
        runBlocking { synced().start("g2", null) }
        val desk = repository()
        // The gate is opened before the socket is built, so messaging is not paused.
        val gate = MessagingGate().apply { publish(MessagingPauseState.Open) }
        val monitor = WebSocketHealthMonitor(
            rig.context, rig.urlManager, rig.coordinator, KeepAliveWakeAlarm(rig.context, rig.users),
            BackgroundPowerSampler(rig.context, KeepAliveHealthCounters(MemoryStore(emptyPreferences()))), gate,
        )
        // The credential and URL are read through lambdas each time they are needed, so they
        // reflect the signed-in state.
        val socket = WebSocketConnection(
            { credential }, { rig.urlManager.getWebSocketUrl() },
            KeepAliveSender { it.sendKeepAliveRequest(WebSocketModule.KEEP_ALIVE_PATH) }, "test-agent", monitor, rig.context, rig.proxy,
        )
        val helper = AppWebSocketHelper(socket, gate)
        // The sync is started before the connect, so it sees the connection and refreshes the
        // desk.
        GroupFocusSocketSync(helper, Lazy { desk }, scope).start()
        helper.connect()
        await { desk.effectiveNow().isFocusedGroup("g2") }
        helper.disconnect()
    }

    @Test
    fun aPushedSnapshotAppliesOnlyWhenNewer() = runBlocking {
        signIn()
        val repo = synced()
        repo.start("g1", null)
        val version = repo.state.value.focus.version
        // The pushed list repeats g2 and has a version one higher than the current one.
        val push = Gson().fromJson(
            """{"trigger":"switch","focus":{"enabled":true,"groupIds":["g2","g2"],"version":${version + 1}}}""",
            FocusNotifyData::class.java,
        )
        repo.apply(push.focus, push.trigger)
        // The duplicate collapses, so the focused set is just {"g2"}.
        assertEquals(setOf("g2"), repo.effectiveNow().groupIds)
        // Same version as the last one applied, so this snapshot is not newer and is dropped: g2
        // stays focused.
        repo.apply(FocusSnapshot(enabled = false, version = version + 1), "repeat")
        assertTrue(repo.effectiveNow().isFocusedGroup("g2"))
    }

    @Test
    fun theLauncherEndsFocusAndTheEndTimeFollowsTheChosenDuration() {
        forgetEarlierWaitDialog()
        signIn()
        val repo = synced()
        runBlocking { repo.start("g1", null) }
        assertNull(repo.effectiveNow().until)
        // With an eight-hour duration, the end time minus now must fall between 7 and 8 hours,
        // which leaves room for elapsed time.
        runBlocking { repo.changeUntil(FocusDuration.EIGHT_HOURS.seconds) }
        val until = repo.effectiveNow().until!!
        assertTrue(until - System.currentTimeMillis() in 7 * 3_600_000L..8 * 3_600_000L)
        // Every activity type resolves to ComponentActivity, so launching needs no app screens.
        val activityProvider = object : ActivityProvider { override fun getActivityClass(activityType: com.jalnoria.android.base.activity.ActivityType): Class<*> = ComponentActivity::class.java }
        val launcher = FocusActionLauncher(repo, FocusDeletedRowStore(store(), repo, scope), FocusGroupDirectory(), activityProvider, scope)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        launcher.requestFocus(activity, "g1", "Lab")
        launcher.endFocus(activity)
        // Ending runs in the background, so the test waits until the focus is no longer active.
        await { !repo.effectiveNow().active }
    }

    @Test
    fun whileFocusedOnlyTheFocusedGroupAndTheAllowedCategoriesNotify() = runBlocking {
        val me = signIn()
        val repo = synced()
        repo.start("g1", null)
        val gate = GroupNotifyGate(app.users, repo)
        // Builds a text from u2 into the group, with one mention per id given, each at offset 0
        // with length 1.
        fun text(gid: String, vararg mentioned: String) = TextMessage(
            "m", For.Account("u2"), For.Group(gid), 0, 0, 0, 0, 0, 0, 0, 0, "hi",
            mentions = mentioned.map { Mention(0, 1, it) },
        )
        assertTrue(gate.decideMessage(For.Group("g1"), text("g1"), null).notify)
        // g2 is not the focused group, so a plain message there stays silent.
        assertFalse(gate.decideMessage(For.Group("g2"), text("g2"), null).notify)
        // A mention of Ann in g2 is an allowed category, so it notifies despite the focus.
        assertTrue(gate.decideMessage(For.Group("g2"), text("g2", me), null).notify)
        // Group calls outside the focused group are held back only while focus lasts.
        assertFalse(gate.shouldNotifyGroupCall("g2"))
        repo.end()
        assertTrue(gate.shouldNotifyGroupCall("g2"))
    }

    @Test
    fun theFocusedGroupIsPinnedWhileFocusedAndUnpinnedAfter() {
        endEarlierAppWork()
        signIn()
        group("g1", "Lab")
        val repo = synced()
        // The anonymous object overrides nothing, so it relies on the interface's default methods.
        val dbFocusPinStore = DbFocusPinStore(FocusChatRooms(DBRoomStore(object : IMessageNotificationUtil {})))
        // The coordinator is not kept; the test sees its work only through the g1 room row.
        FocusPinCoordinator(dbFocusPinStore, repo, FocusDeletedRowStore(store(), repo, scope), store(), scope)
        runBlocking { repo.start("g1", null) }
        fun room() = wcdb.room.getFirstObject(DBRoomModel.roomId.eq("g1"))
        await { room()?.let { it.pinnedTime != null && it.focusPin == 1 } == true }
        // The group was inserted before the focus started, so the pinned room takes the group's
        // name.
        assertEquals("Lab", room()!!.roomName)
        runBlocking { repo.end() }
        await { room()!!.let { it.pinnedTime == null && it.focusPin == 0 } }
    }

    @Test
    fun anInvalidFocusOffersTheDialogOnceAndTheStripUntilDismissed() = runBlocking {
        signIn()
        // Stores the credential as the app's auth, for requests made on the app's behalf.
        app.users.update { baseAuth = credential }
        val repo = synced()
        repo.start("g1", null)
        val controller = FocusInvalidController(store(), repo, scope)
        // A newer snapshot that keeps g1 but carries invalid reason 1 is expected to map to the
        // REMOVED kind.
        repo.apply(FocusSnapshot(enabled = true, groupIds = listOf("g1"), invalidReason = 1, version = repo.state.value.focus.version + 1), "removed")
        val pending = controller.pendingDialog.first { it != null }!!
        assertEquals(FocusInvalidKind.REMOVED, pending.kind)
        // `join` waits for the handled mark to be written before the state is checked.
        controller.markDialogHandled(pending.episode).join()
        await { controller.pendingDialog.value == null }
        await { controller.stripVisible.value }
        // The strip is dismissed for the current episode, and the wait below confirms it hides.
        controller.dismissStrip(controller.currentEpisode()).join()
        await { !controller.stripVisible.value }
    }

    @Test
    fun theFocusedGroupsNameIsKeptAndTheLeaveNoticeNamesTheFocus() = runBlocking {
        signIn()
        group("g1", "Lab")
        val repo = synced()
        // Starts before focus, so the cache has to react to the focus start rather than to a state
        // it found already set.
        val cache = FocusGroupNameCache(store(), repo, FocusGroupDirectory(), scope, ::myId)
        cache.start()
        repo.start("g1", null)
        // `nameFor` suspends, so each poll runs it in runBlocking.
        await { runBlocking { cache.nameFor("g1") } == "Lab" }
        // For the focused g1 the leave notice is replaced by the focus notice; for g2 the text
        // passed in comes back unchanged.
        assertEquals(app.getString(R.string.focus_leave_focused_notice), FocusLeaveNotice.message(app, "g1", "Leave?"))
        assertEquals("Leave?", FocusLeaveNotice.message(app, "g2", "Leave?"))
        repo.end()
        // After focus ends the cached name is cleared.
        await { runBlocking { cache.nameFor("g1") } == null }
    }

    @Test
    fun thePickerListsActiveGroupsFiltersThemAndFinishesWithANewPick() = runBlocking {
        signIn()
        group("g1", "Lab"); group("g2", "Ops"); group("g3", "Gone", status = 1)
        val repo = synced()
        repo.start("g1", null)
        val picker = FocusGroupPickerViewModel(FocusGroupDirectory(), repo)
        picker.dispatch(FocusGroupPickerContract.Intent.Load)
        await { !picker.state.value.loading }
        // g3 has status 1 and is left out; g1 and g2 are listed in that order.
        assertEquals(listOf("g1", "g2"), picker.state.value.groups.map { it.gid })
        // The current focus is preselected.
        assertEquals("g1", picker.state.value.selectedGid)
        picker.dispatch(FocusGroupPickerContract.Intent.QueryChanged(" op "))
        // " op " still matches "Ops", so surrounding spaces and letter case do not block the
        // match.
        assertEquals(listOf("g2"), picker.state.value.groups.map { it.gid })
        picker.dispatch(FocusGroupPickerContract.Intent.Select("g2"))
        picker.dispatch(FocusGroupPickerContract.Intent.Done)
        assertEquals(FocusGroupPickerContract.Effect.Finish("g2"), picker.effect.first())
    }

    @Test
    fun aMuteExceptionToggleShowsAtOnceAndFallsBackToTheStoredOptions() = runBlocking {
        val viewModel = MuteExceptionsViewModel()
        viewModel.dispatch(MuteExceptionsContract.Intent.Toggle(StillNotifyItem.GROUP_CALL, true))
        // The toggle asks for a write and shows the new value before any write happens.
        assertEquals(MuteExceptionsContract.Effect.Write(StillNotifyItem.GROUP_CALL, true), viewModel.effect.first())
        await { viewModel.state.value.items.groupCall }
        viewModel.dispatch(MuteExceptionsContract.Intent.WriteFinished(StillNotifyItem.GROUP_CALL))
        // Nothing carries out the Write effect here, so once WriteFinished arrives the item falls
        // back to false.
        await { !viewModel.state.value.items.groupCall }
    }

    @Test
    fun theGroupSettingsSectionShowsTheFocusedGroupAndOffersToEndOrMoveIt() = runBlocking {
        signIn()
        val repository = synced()
        group("g1", "Team")
        group("g2", "Other")
        // Only the sound row reads the notification util (whether the device has conversation channels).
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val reader = GroupNotifySettingsReader(app, app.users, unsafe.allocateInstance(MessageNotificationUtil::class.java) as MessageNotificationUtil)
        // Each section reads its group id from saved state, just as a screen opened for that group
        // would.
        fun section(gid: String) = GroupFocusSettingsViewModel(SavedStateHandle(mapOf("groupId" to gid)), repository, FocusGroupDirectory(), reader, System::currentTimeMillis)
        assertTrue(repository.start("g1", FocusDuration.ONE_HOUR.seconds) is FocusResult.Success)
        val team = section("g1")
        val other = section("g2")
        // Both sections fill their state in the background, so the test waits for both.
        await { team.state.value.focusOn && other.state.value.featureEnabled }
        assertFalse(other.state.value.focusOn)

        team.dispatch(GroupFocusSettingsContract.Intent.ToggleFocus(false))
        // Turning focus off in the focused group asks to end it.
        assertEquals(GroupFocusSettingsContract.Effect.EndFocus, team.effect.first())
        other.dispatch(GroupFocusSettingsContract.Intent.ToggleFocus(true))
        // Turning it on in another group asks to move focus there, carrying that group's id.
        assertEquals("g2", (other.effect.first() as GroupFocusSettingsContract.Effect.RequestFocus).gid)
    }

    @Test
    fun aRowDeletedAfterAFailedFirstReadKeepsTheRowsStoredBefore() = runBlocking {
        val me = signIn()
        val repo = synced()
        repo.apply(FocusSnapshot(enabled = true, groupIds = listOf("g1", "g2"), version = repo.state.value.focus.version + 1), "switch")
        // The store starts with g2 already marked deleted for Ann.
        val stored = MemoryStore(preferencesOf(AppStateKeys.FOCUS_DELETED_ROW_GIDS to FocusOwnedMark.encode(me, "g2")))
        // Read with post-decrement: the first read sees 1 > 0 and throws, and later reads see 0
        // and pass through.
        var failures = 1
        val flaky = object : DataStore<Preferences> by stored {
            override val data = flow { if (failures-- > 0) throw IOException("busy"); emitAll(stored.data) }
        }
        val rows = FocusDeletedRowStore(flaky, repo, scope) { me }
        // g1 is marked before any load has succeeded.
        rows.markDeleted("g1")
        // Loading retries past the failed read and reports success.
        assertTrue(rows.ensureLoaded())
        // The set is the union of the new mark (g1) and the one stored earlier (g2), so the failed
        // first read did not wipe g2.
        assertEquals(setOf("g1", "g2"), rows.deletedGids.value)
        // The stored mark decodes for Ann to a comma-separated list that still holds g2.
        assertTrue("g2" in FocusOwnedMark.decode(stored.data.value[AppStateKeys.FOCUS_DELETED_ROW_GIDS], me)!!.split(","))
    }
}
