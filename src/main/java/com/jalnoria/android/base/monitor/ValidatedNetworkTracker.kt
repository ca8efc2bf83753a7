package com.jalnoria.android.base.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tracks when the default network is validated (really reaches the internet), so a delay can be
 * checked against the time the device was actually online.
 */
@Singleton
class ValidatedNetworkTracker @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val startedAt = SystemClock.elapsedRealtime()

    /** Closed online periods as elapsedRealtime pairs, oldest first; at most [MAX_PERIODS]. */
    private val periods = ArrayDeque<LongArray>()
    private var onlineSince: Long? = null

    init {
        runCatching {
            context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(
                object : ConnectivityManager.NetworkCallback() {
                    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) =
                        onValidated(caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))

                    override fun onLost(network: Network) = onValidated(false)
                },
            )
        }.onFailure { L.w { "[ValidatedNetwork] callback not registered: ${it.message}" } }
    }

    @Synchronized
    internal fun onValidated(validated: Boolean, now: Long = SystemClock.elapsedRealtime()) {
        val since = onlineSince
        if (validated && since == null) {
            onlineSince = now
        } else if (!validated && since != null) {
            periods.addLast(longArrayOf(since, now))
            if (periods.size > MAX_PERIODS) periods.removeFirst()
            onlineSince = null
        }
    }

    /**
     * Milliseconds online within the last [windowMs]; null when tracking began inside the window,
     * so the time before it is unknown.
     */
    @Synchronized
    fun onlineMsWithin(windowMs: Long, now: Long = SystemClock.elapsedRealtime()): Long? {
        val from = now - windowMs
        if (from < startedAt) return null
        val open = onlineSince?.let { longArrayOf(it, now) }
        return (periods + listOfNotNull(open)).sumOf { (maxOf(it[1], from) - maxOf(it[0], from)).coerceAtLeast(0L) }
    }

    private companion object {
        const val MAX_PERIODS = 512
    }
}
