/*
 * Checks the startup prompt backoff end to end. Prompt records are edited through a
 * StartupPromptStore backed by a real preferences DataStore, read back, and judged with
 * PromptBackoffPolicy. PromptSessionTracker is driven by a real Activity's lifecycle. Each store
 * test builds its own store, so records never mix between tests.
 */
package com.jalnoria.android.startup.prompt

import android.app.Activity
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.gson.Gson
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupPromptBackoffTest {

    /**
     * One day in milliseconds, 86,400,000; the snooze times below are built from it.
     */
    private val day = 24L * 60 * 60 * 1000

    private fun store(): StartupPromptStore {
        // A new temporary directory per call gives each store its own empty file, since DataStore
        // refuses two active instances on one file in a process.
        val dir = Files.createTempDirectory("prompt").toFile()
        val dataStore = PreferenceDataStoreFactory.create(
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { File(dir, "app_state.preferences_pb") },
        )
        return StartupPromptStore(dataStore, Gson())
    }

    @Test
    fun declinesClimbTheLadderAndPersist() = runBlocking {
        val store = store()
        val now = 1_000_000L
        // A press was shown and its action left pending, then the user declined twice.
        store.update { it.edit(PromptId.NOTIFICATIONS) { r -> r.copy(showingSince = now, pendingActionAt = now) } }
        store.update { it.edit(PromptId.NOTIFICATIONS) { r -> PromptBackoffPolicy.declined(r, now) } }
        store.update { it.edit(PromptId.NOTIFICATIONS) { r -> PromptBackoffPolicy.declined(r, now) } }

        val record = store.read().getValue(PromptId.NOTIFICATIONS)
        assertEquals(2, record.declines)
        // Two declines push the snooze to three days: 1,000,000 + 3 × 86,400,000 = 260,200,000.
        assertEquals(now + 3 * day, record.snoozeUntil)
        // A decline closes the press: nothing stays showing or pending.
        assertEquals(0L, record.showingSince)
        assertEquals(0L, record.pendingActionAt)
        assertTrue(PromptBackoffPolicy.isSnoozed(record, now + 2 * day))
        // The snooze ends exactly at snoozeUntil: two days in still counts, while the three-day
        // instant no longer does.
        assertFalse(PromptBackoffPolicy.isSnoozed(record, now + 3 * day))
    }

    @Test
    fun backgroundConnectionSwitchedOffWaitsOutItsFloor() = runBlocking {
        val store = store()
        val now = 5_000_000L
        store.recordBackgroundConnectionSwitch(on = false, now = now)
        val off = store.read().getValue(PromptId.BACKGROUND_CONNECTION)
        assertTrue(off.switchedOff)
        assertTrue(PromptBackoffPolicy.isSnoozed(off, now + 29 * day))
        // Switching off sets a 30-day floor from the switch time, and it also ends exactly at its
        // last instant.
        assertFalse(PromptBackoffPolicy.isSnoozed(off, now + 30 * day))

        store.recordBackgroundConnectionSwitch(on = true, now = now + day)
        val on = store.read().getValue(PromptId.BACKGROUND_CONNECTION)
        assertFalse(on.switchedOff)
        // The floor stays as history even once the switch is back on.
        assertTrue(PromptBackoffPolicy.hasHistory(on))
    }

    @Test
    fun aForegroundSessionSurvivesRotationButNotLeaving() {
        val tracker = PromptSessionTracker()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
        // setup() runs create, start and resume, so the tracker, registered just before, sees the
        // first start and opens session 1.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(PromptSession(1, true), tracker.session.value)

        // A rotation stops the old instance and starts a new one: still the same session.
        screen.recreate()
        assertEquals(PromptSession(1, true), tracker.session.value)

        // Stopping the only activity leaves the session inactive, and starting it again counts a
        // new session, 2, unlike the rotation above.
        screen.pause().stop()
        assertFalse(tracker.session.value.active)
        screen.start()
        assertEquals(PromptSession(2, true), tracker.session.value)
    }
}
