package com.jalnoria.android.network.speedtest

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Chooses the chat host: runs the speed test over the hosts the global config lists and keeps the
 * fastest that answered (saved, so a restart starts from it). Skipped while a proxy carries the
 * traffic, since a direct measurement says nothing about that route.
 */
@Singleton
class DomainSpeedTestCoordinator @Inject constructor(
    private val globalConfigsManager: Lazy<GlobalConfigsManager>,
    private val speedTester: DomainSpeedTester,
    private val userManager: UserManager,
    private val proxyConfigProvider: Lazy<ProxyConfigProvider>,
    @ApplicationContext private val context: Context,
) {
    private val prefs by lazy { context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }
    private val mutex = Mutex()

    @Volatile
    private var fastest: String? = null

    /** The fastest chat host found, if it is still among the configured ones. */
    fun fastestHost(): String? {
        val chosen = fastest ?: prefs.getString(KEY_FASTEST, null)?.also { fastest = it } ?: return null
        return chosen.takeIf { it in candidates() }
    }

    /** Runs one speed test now (one at a time); returns the chosen host or null when none answered. */
    suspend fun runSpeedTest(reason: String): String? = mutex.withLock {
        if (proxyConfigProvider.get().isEnabled()) {
            L.i { "[SpeedTest] skipped reason=$reason proxy=on" }
            return null
        }
        val hosts = candidates()
        if (hosts.size < 2) {
            fastest = hosts.firstOrNull()
            return fastest
        }
        val times = speedTester.test(hosts)
        val winner = times.filterValues { it != null }.minByOrNull { it.value!! }?.key
        L.i { "[SpeedTest] reason=$reason account=${userManager.getUserData()?.account.orEmpty().isNotEmpty()} results=$times winner=$winner" }
        if (winner != null) {
            fastest = winner
            prefs.edit().putString(KEY_FASTEST, winner).apply()
        }
        winner
    }

    /** Forgets the chosen host (a logout that removes the data). */
    fun clear() {
        fastest = null
        prefs.edit().clear().apply()
    }

    private fun candidates(): List<String> =
        globalConfigsManager.get().newGlobalConfigs?.data?.domains?.get(UrlManager.SERVICE_CHAT)
            ?.map { UrlManager.withSlash(it) }.orEmpty()

    companion object {
        private const val PREFS = "domain_speed_test"
        private const val KEY_FASTEST = "fastest_chat_host"
    }
}
