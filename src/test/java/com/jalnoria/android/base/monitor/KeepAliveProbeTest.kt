/*
 * Wires a ProcessExitProbe to a KeepAliveHealthReporter over a file-backed Preferences DataStore.
 * The UserManager stub has the message service set to auto-start. Exit records are added to the
 * shadow ActivityManager. newExits must return nothing on its first call while storing the newest
 * exit time, and afterwards return only later exits, each once. A second reporter is then run
 * through onProbe. Its first pass sets the report time and leaves exit counts unset. The next pass
 * stores the aggregated exits. Once the last report is older than REPORT_INTERVAL_MS, it logs a
 * report line and clears the counts.
 */
package com.jalnoria.android.base.monitor

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowLog
import androidx.datastore.preferences.core.edit
import java.io.File

/** Process exits reach the keep-alive health window through the probe that runs at process start. */
@RunWith(RobolectricTestRunner::class)
class KeepAliveProbeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
        File(context.filesDir, "probe_test.preferences_pb")
    }
    /**
     * update ignores its block, so nothing the probe writes to user data lands anywhere.
     */
    private val users = object : UserManager {
        override fun getUserData() = UserData(autoStartMessageService = true)
        override fun update(flush: Boolean, block: UserData.(UserData) -> Unit) = Unit
    }
    private val probe = ProcessExitProbe(context, store, users, KeepAliveHealthReporter(context, store, KeepAliveHealthCounters(store)))

    /**
     * Each exit is for this package's process at foreground importance, with the given timestamp
     * and reason.
     */
    private fun exit(at: Long, reason: Int) = shadowOf(context.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
        ApplicationExitInfoBuilder.newBuilder().setProcessName(context.packageName).setTimestamp(at)
            .setReason(reason).setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND).build(),
    )

    @Test
    fun exitsAfterTheFirstProbeAreCountedOnce() = runBlocking {
        exit(1_000L, ApplicationExitInfo.REASON_LOW_MEMORY)
        // The first probe only learns where history ends; older exits are not this install's window.
        assertEquals(emptyList<ExitSample>(), probe.newExits())
        // The stored mark is the newest timestamp seen, 1000, and it bounds the next read.
        assertEquals(1_000L, store.data.first()[AppStateKeys.BG_HEALTH_LAST_EXIT_TS])

        exit(2_000L, ApplicationExitInfo.REASON_CRASH)
        val exits = probe.newExits()
        // The crash at 2000 is after the 1000 mark, so it alone is returned. 100 is
        // IMPORTANCE_FOREGROUND, the importance every exit here is built with.
        assertEquals(listOf(KeepAliveHealthModel.toSample(ApplicationExitInfo.REASON_CRASH, 100)), exits)
        // The mark moved to 2000, so asking again yields nothing.
        assertEquals(emptyList<ExitSample>(), probe.newExits())

        // The reporter seeds the window on its first pass, then keeps the exits for the daily report.
        val reporter = KeepAliveHealthReporter(context, store, KeepAliveHealthCounters(store))
        reporter.onProbe(true, emptyList())
        assertTrue(store.data.first()[AppStateKeys.BG_HEALTH_LAST_REPORT_TS] != null)
        assertNull(store.data.first()[AppStateKeys.BG_HEALTH_EXIT_COUNTS])
        reporter.onProbe(true, exits)
        assertEquals(KeepAliveHealthModel.aggregate(exits), KeepAliveHealthCodec.decode(store.data.first()[AppStateKeys.BG_HEALTH_EXIT_COUNTS]))

        // A day later the window is reported (with the device posture and the verdict) and starts over.
        store.edit { it[AppStateKeys.BG_HEALTH_LAST_REPORT_TS] = System.currentTimeMillis() - KeepAliveHealthModel.REPORT_INTERVAL_MS - 1 }
        reporter.onProbe(true, emptyList())
        // The report is picked as the last ShadowLog message with the report prefix.
        val report = ShadowLog.getLogs().map { it.msg }.last { it.startsWith("[KeepAliveHealth] report") }
        assertTrue(report, report.contains(KeepAliveHealthModel.exitKey(exits.single())))
        assertNull(store.data.first()[AppStateKeys.BG_HEALTH_EXIT_COUNTS])
    }
}
