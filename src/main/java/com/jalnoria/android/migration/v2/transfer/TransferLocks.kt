/*
 * Holds a timed partial CPU wake lock and, optionally, a high-performance Wi-Fi lock while a
 * transfer runs. acquire takes only the locks whose fields are still null, so repeated calls do
 * not stack locks; release drops both and clears the fields, so a later acquire starts fresh.
 */
package com.jalnoria.android.migration.v2.transfer

import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.util.WakeLockUtil

internal class TransferLocks(private val context: Context) {
    private var cpuLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    fun acquire(wifi: Boolean = true) {
        // Timed CPU lock, so a missed release cannot hold it forever.
        if (cpuLock == null) {
            cpuLock = WakeLockUtil.acquire(context, PowerManager.PARTIAL_WAKE_LOCK, TRANSFER_LOCK_TIMEOUT_MS, WAKE_LOCK_TAG)
        }
        // The Wi-Fi lock is optional; a failure to take it is only logged.
        if (wifi && wifiLock == null) {
            // Any throw here, including a null or non-WifiManager service failing the cast, leaves
            // wifiLock null, so the next acquire tries again.
            wifiLock = runCatching {
                @Suppress("DEPRECATION")
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                    .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WAKE_LOCK_TAG)
                    .also { it.acquire() }
            }.onFailure { e ->
                L.w { "[MigrationV2][P2P][FGS] wifi lock acquire failed: ${e.message}" }
            }.getOrNull()
        }
    }

    fun release() {
        WakeLockUtil.release(cpuLock, WAKE_LOCK_TAG)
        cpuLock = null
        runCatching {
            // The isHeld check skips a lock already released, since releasing an unheld Wi-Fi lock
            // can throw.
            wifiLock?.takeIf { it.isHeld }?.release()
        }.onFailure { e ->
            L.w { "[MigrationV2][P2P][FGS] wifi lock release failed: ${e.message}" }
        }
        // Cleared even after a failed release, so the next acquire creates a new lock.
        wifiLock = null
    }

    companion object {
        /** Ceiling for the timed CPU lock: thirty minutes. */
        private const val TRANSFER_LOCK_TIMEOUT_MS = 30 * 60 * 1000L
        private const val WAKE_LOCK_TAG = "migration-p2p-transfer"
    }
}
