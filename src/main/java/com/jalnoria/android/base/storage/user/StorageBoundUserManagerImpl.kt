/*
 * Keeps one UserData in memory. It is loaded on first use by merging the secure user store's JSON
 * with the app state store's per-field values, and each change is written back as a field diff.
 * getUserData and update block and are guarded by a monitor lock. Stored writes and clears are
 * serialized by a Mutex. Every install publishes the credential hash to CredentialChangeSignal.
 */
package com.jalnoria.android.base.storage.user

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.schema.UserAuthData
import com.jalnoria.android.base.user.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user data in memory, loaded once from the secure user store and the app state store and
 * written back on each change (see [UserDataFieldRouter]).
 */
@Singleton
class StorageBoundUserManagerImpl @Inject constructor(
    internal val secureUserStore: DataStore<UserAuthData>,
    internal val appStateStore: DataStore<Preferences>,
    private val context: Context,
    private val gson: Gson,
    private val credentialSignal: CredentialChangeSignal,
) : StorageBoundUserManager {

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private val writes = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private val writeLock = Mutex()
    private val lock = Any()

    @Volatile
    private var current: UserData? = null

    /**
     * The volatile read skips the lock once data is loaded. Inside the lock, a failed load is
     * logged and returns null, so the next call tries again.
     */
    override fun getUserData(): UserData? = current ?: synchronized(lock) {
        current ?: runCatching { runBlocking(Dispatchers.IO) { load() } }
            .onFailure { L.e { "[UserManager] load failed: ${it.stackTraceToString()}" } }
            .getOrNull()
            ?.also { install(it) }
    }

    override fun update(flush: Boolean, block: UserData.(UserData) -> Unit) {
        val diff = synchronized(lock) {
            val data = getUserData() ?: return
            // block mutates the live object in place, so other readers see the change before it
            // reaches the stores.
            val before = data.copy()
            data.block(data)
            credentialSignal.publish(data.baseAuth)
            UserDataFieldRouter.diff(gson, before, data)
        }
        if (diff.isEmpty) return
        // With flush, the calling thread blocks until the diff is written and write errors
        // propagate. Otherwise the write is queued and a failure is only logged.
        if (flush) runBlocking(Dispatchers.IO) { persist(diff) }
        else writes.launch {
            runCatching { persist(diff) }.onFailure { L.e { "[UserManager] write failed: ${it.stackTraceToString()}" } }
        }
    }

    override suspend fun commitStrict(account: String, block: UserData.(UserData) -> Unit) {
        writeLock.withLock {
            synchronized(lock) {
                val data = getUserData() ?: error("user data not loaded")
                check(data.account == account) { "account changed before commit" }
                // block runs on a copy, so a throw leaves current untouched. current is replaced
                // only after the write returns.
                val next = data.copy().apply { block(this) }
                // writeLock is already held here, so this calls write and not persist. persist
                // would take the non-reentrant Mutex again and never get it.
                runBlocking(Dispatchers.IO) { write(UserDataFieldRouter.diff(gson, data, next)) }
                install(next)
            }
        }
    }

    override suspend fun clearAll() {
        writeLock.withLock {
            coroutineScope { clearAllJobs(this@StorageBoundUserManagerImpl, this) }
            reload()
        }
    }

    override suspend fun clearAuthOnly() {
        writeLock.withLock {
            secureUserStore.updateData(::clearAuthOnlyUserData)
            reload()
        }
    }

    override suspend fun warmUp() {
        // Loads outside the lock and installs only if nothing was installed meanwhile. A load
        // failure propagates to the caller.
        if (current == null) load().let { data -> synchronized(lock) { if (current == null) install(data) } }
    }

    private suspend fun load(): UserData =
        UserDataFieldRouter.read(gson, secureUserStore.data.first().accountInfoString, appStateStore.data.first())

    private suspend fun reload() {
        // If the store is unreadable after a clear, the result is empty UserData instead of a
        // failed logout.
        val data = runCatching { load() }.getOrElse { UserData() }
        synchronized(lock) { install(data) }
    }

    private fun install(data: UserData) {
        current = data
        credentialSignal.publish(data.baseAuth)
    }

    private suspend fun persist(diff: UserDataFieldRouter.Diff) = writeLock.withLock { write(diff) }

    private suspend fun write(diff: UserDataFieldRouter.Diff) {
        diff.secureJson?.let { json ->
            secureUserStore.updateData { updateAuthState(it.copy(accountInfoString = json), it) }
        }
        if (diff.appStateChanges.isNotEmpty()) appStateStore.edit { applyAppStateDiff(diff, it) }
    }
}
