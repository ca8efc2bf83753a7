/*
 * Builds a NotificationTestRepository from a readiness provider, a DataStore-backed
 * NotificationTestStore and a clock. A call run is prepared with the fingerprint of the current
 * settings. Recording it as shown gives REJECTED for an unknown run id, RECORDED for the prepared
 * run and ALREADY_SHOWN on a repeat. callShownRun then holds the run id. A banner recorded under
 * the fingerprint "settings-before" does not match the current one, so readReadiness drops it and
 * keeps only the OK call result.
 */
package com.jalnoria.android.base.notification

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The notification self-test: a test call's result is kept and feeds the readiness screen. */
@RunWith(RobolectricTestRunner::class)
class NotificationSelfTestTest {
    private val context = RuntimeEnvironment.getApplication()
    private val store = NotificationTestStore(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            File(context.filesDir, "self_test.preferences_pb")
        },
    )
    private val tests = NotificationTestRepository(NotificationReadinessProvider(context), store, NotificationTestClock())

    @Test
    fun shownTestCallIsRecordedOnceAndAStaleResultIsIgnored() = runBlocking {
        val now = System.currentTimeMillis()
        val run = java.util.UUID.randomUUID().toString()
        // Posted 5 s ago; the shown times that follow, 4 s and 3 s ago, both come after the post.
        tests.prepareCall(run, tests.fingerprint(NotificationTestKind.CALL), postedAt = now - 5_000)
        assertEquals(NotificationTestCallUpdate.REJECTED, tests.recordCallShown(java.util.UUID.randomUUID().toString(), now - 4_000))
        assertEquals(NotificationTestCallUpdate.RECORDED, tests.recordCallShown(run, now - 4_000))
        assertEquals(NotificationTestCallUpdate.ALREADY_SHOWN, tests.recordCallShown(run, now - 3_000))
        assertEquals(run, tests.callShownRun.value)

        // A banner result taken under other device settings no longer counts.
        tests.record(NotificationTestKind.BANNER, NotificationTestOutcome.OK, fingerprint = "settings-before")
        val results = tests.readReadiness().testResults
        assertEquals(NotificationTestOutcome.OK, results.call?.outcome)
        assertNull(results.banner)
    }
}
