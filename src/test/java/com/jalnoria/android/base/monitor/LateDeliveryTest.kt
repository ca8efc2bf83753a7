package com.jalnoria.android.base.monitor

import android.net.ConnectivityManager
import android.os.Looper
import android.net.NetworkCapabilities
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A message the server held over five minutes while this device sat online in the background counts as a late
 * delivery: kept per day for the background-connection prompt and counted for the keep-alive health window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LateDeliveryTest {
    private val context = RuntimeEnvironment.getApplication()
    // The app state store's kind: edits from the tracker and the counters land one after the other.
    private val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
        File(context.filesDir, "late_delivery_test.preferences_pb")
    }
    // In the background (the process-wide lifecycle may still hold an earlier test's screens).
    private val tracker = LateDeliveryTracker(store, KeepAliveHealthCounters(store), ValidatedNetworkTracker(context))
        .apply { isForeground = { false } }

    @Test
    fun aLateBackgroundDeliveryIsKeptForTheDayAndCounted() = runBlocking {
        // Online (validated) for the last eleven minutes, by the system's own network callback.
        val validated = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), validated) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        ServerTimeProvider.anchor(System.currentTimeMillis())

        tracker.onEnvelopeDelivered(ServerTimeProvider.nowMillis() - 60_000L)
        tracker.onEnvelopeDelivered(ServerTimeProvider.nowMillis() - 10 * 60_000L)
        // Both are written by the app's scope on the main thread.
        withTimeout(10_000) {
            while (store.data.first().let { it[AppStateKeys.BG_LATE_DELIVERY_DAYS] == null || it[AppStateKeys.BG_HEALTH_EVENT_COUNTS] == null }) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(50)
            }
        }
        assertEquals(1, tracker.lateCount())
        assertEquals(1, tracker.lateDays())
        assertEquals(1, KeepAliveHealthCodec.decode(store.data.first()[AppStateKeys.BG_HEALTH_EVENT_COUNTS])["late_5m"])
    }
}
