/*
 * Runs account changes against the server: profile refresh, the custom-uid search toggle, logout
 * and account deletion. Each change records the account id and baseAuth before its network call
 * and compares them afterward, giving StaleAccount if the session moved on. Each change kind holds
 * its own Mutex taken with tryLock, so an overlapping call of the same kind gets Busy instead of
 * waiting. Work runs in the application scope on Dispatchers.Main.immediate and is awaited, so the
 * lock is always released in finally.
 */
package com.jalnoria.android.setting.repo

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.PageOperations
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

@Singleton
class AccountMutationRepository @Inject constructor(
    private val settings: SettingRepo,
    private val users: StorageBoundUserManager,
    @ChativeHttpClientModule.Chat private val client: ChativeHttpClient,
    private val logout: LogoutManager,
    @Named("application") private val scope: CoroutineScope,
) {
    private val searchLock = Mutex()
    private val logoutLock = Mutex()
    /**
     * Logout and deletion use separate locks, so one of each can be in flight at the same time.
     */
    private val deleteLock = Mutex()
    /**
     * Raised by each accepted search write. A refresh that recorded 3 and then sees 4 leaves
     * searchByCustomUid untouched.
     */
    private var searchGeneration = 0L

    /**
     * Refreshes the profile settings but commits them only while the
     * same account/session remains current.
     */
    suspend fun refresh() {
        val accountId = globalServices.myId
        val baseAuth = users.userData?.baseAuth
        val generation = searchGeneration
        val response = withContext(Dispatchers.IO) { settings.getProfile() }
        // A non-zero status or a changed session drops the response silently, and the caller gets
        // no result.
        if (accountId != globalServices.myId || users.userData?.baseAuth != baseAuth || response.status != 0)
            return
        val data = response.data ?: return
        users.update {
            // Checked again inside the update block because the session can change between the
            // check above and this commit.
            if (account != accountId || this.baseAuth != baseAuth) return@update
            email = data.emailMasked
            phoneNumber = data.phoneMasked
            customUid = data.customUid
            // Skip the search flag if a search write started or is running since this refresh began.
            if (generation == searchGeneration && !searchLock.isLocked) {
                searchByCustomUid = data.searchByCustomUid
            }
        }
    }

    suspend fun setSearch(enabled: Boolean): AccountMutationResult {
        val accountId = globalServices.myId
        val baseAuth = users.userData?.baseAuth
        // The lock is taken before async starts, so a second toggle fails at once rather than
        // queuing behind the first.
        if (!searchLock.tryLock()) return AccountMutationResult.Busy
        // Cancelling the caller only cancels await. The write, commit and unlock still finish in
        // the application scope.
        return scope.async(Dispatchers.Main.immediate) {
            try {
                PageOperations.track("account-search:$accountId") {
                    val response = withContext(Dispatchers.IO) {
                        settings.setProfile(searchByCustomUid = if (enabled) 1 else 0)
                    }
                    if (response.status != 0) {
                        L.w { "[Account] mutation_rejected op=search status=${response.status}" }
                        return@track AccountMutationResult.Rejected(response.reason)
                    }
                    if (accountId != globalServices.myId || users.userData?.baseAuth != baseAuth) {
                        return@track AccountMutationResult.StaleAccount
                    }
                    // Invalidates search values from refreshes started before this write.
                    searchGeneration += 1
                    try {
                        // If baseAuth changed, the block throws, and the generic catch below turns
                        // that into AcceptedLocalCommitFailed even though the server accepted the
                        // value.
                        users.commitStrict(accountId) { if (this.baseAuth != baseAuth) error("Session changed before settings commit"); searchByCustomUid = if (enabled) 1 else 0 }
                        AccountMutationResult.Applied
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        L.e { "[Account] accepted_local_commit_failed op=search ${e.stackTraceToString()}" }
                        AccountMutationResult.AcceptedLocalCommitFailed(e)
                    }
                }
            } finally {
                searchLock.unlock()
            }
        }.await()
    }

    suspend fun logout(beforeLogout: () -> Unit): AccountMutationResult = endSession(false, beforeLogout)

    suspend fun deleteAccount(beforeLogout: () -> Unit): AccountMutationResult = endSession(true, beforeLogout)

    private suspend fun endSession(deleteAccount: Boolean, beforeLogout: () -> Unit): AccountMutationResult {
        val accountId = globalServices.myId
        val baseAuth = users.userData?.baseAuth
        val lock = if (deleteAccount) deleteLock else logoutLock
        if (!lock.tryLock()) return AccountMutationResult.Busy
        return scope.async(Dispatchers.Main.immediate) {
            try {
                PageOperations.track((if (deleteAccount) "delete-account" else "account-logout") + ":$accountId") {
                    val response = try {
                        withContext(Dispatchers.IO) { if (deleteAccount) client.httpService.fetchDeleteAccount() else client.httpService.fetchLogout() }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // For deletion, network errors propagate through await to the caller
                        // rather than becoming Rejected, and the lock is still released.
                        if (deleteAccount) throw e
                        // Ordinary logout still goes on with the local cleanup.
                        L.w { "[Account] remote_logout_failed error=${e::class.java.simpleName}" }
                        null
                    }
                    // Account deletion completes only after the server accepts it.
                    if (deleteAccount && (response == null || response.status != 0)) {
                        L.w { "[Account] mutation_rejected op=delete_account status=${response?.status}" }
                        return@track AccountMutationResult.Rejected(response?.reason)
                    }
                    if (accountId != globalServices.myId || users.userData?.baseAuth != baseAuth) {
                        return@track AccountMutationResult.StaleAccount
                    }
                    // Runs on the main dispatcher, only after the session check passes, and before
                    // LogoutManager clears the session.
                    beforeLogout()
                    logout.doLogout()
                    AccountMutationResult.Applied
                }
            } finally {
                lock.unlock()
            }
        }.await()
    }
}
