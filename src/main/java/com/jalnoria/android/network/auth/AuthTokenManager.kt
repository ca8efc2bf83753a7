/*
 * Supplies the short-lived JWT, fetching a new one with the stored base credential through a
 * dedicated HTTP client and saving it into the user data. current returns a fresh stored token or
 * refreshes; refreshRejected refreshes only while the rejected token is still installed. Both read
 * the token again under refreshMutex before calling fetchLocked, the only code that calls the
 * network or changes lastFailureAtMs.
 */
package com.jalnoria.android.network.auth

import com.auth0.android.jwt.JWT
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * [AuthTokenProvider] 的实现；同时是 JWT 的写入方。
 *
 * 单飞刷新：[refreshMutex] 保证同一时刻只有一个刷新请求在飞，
 * 并发调用在锁上排队，避免一次过期触发多次刷新。
 *
 * 失败冷却：[lastFailureAtMs] 记录最近一次刷新失败时间，
 * [REFRESH_FAILURE_COOLDOWN_MS] 内的新触发返回当前值而不重请求。
 */
@Singleton
class AuthTokenManager @Inject constructor(
    @ChativeHttpClientModule.AuthToken private val authClient: ChativeHttpClient,
    private val userManager: UserManager,
) : AuthTokenProvider {

    private val refreshMutex = Mutex()

    /** 上次刷新失败时间（ms）；0 表示无失败记录或已恢复。Guarded by [refreshMutex]. */
    private var lastFailureAtMs: Long = 0

    /**
     * 可测性钩子：单测替换为可快进的时钟以驱动冷却分支。
     * 默认用系统时钟。
     */
    internal var nowMs: () -> Long = { System.currentTimeMillis() }

    override fun peek(): String? = userManager.getUserData()?.microToken

    /**
     * Runs on the IO dispatcher; a token expiring at 10:05 is already stale after 10:03.
     */
    override suspend fun current(): String = withContext(Dispatchers.IO) {
        // 未登录（无 baseAuth）时不发刷新
        if (credential().isEmpty()) return@withContext ""
        // fast path：未锁值仍新鲜则直接返
        peek()?.let { if (!isExpiring(it)) return@withContext it }

        // 慢路径：锁内再读一次，排队期间可能已被别的调用刷新
        refreshMutex.withLock {
            peek()?.let { if (!isExpiring(it)) return@withContext it }
            fetchLocked()
        }
    }

    override suspend fun refreshRejected(rejected: String): String = withContext(Dispatchers.IO) {
        if (credential().isEmpty()) return@withContext ""
        refreshMutex.withLock {
            // A missing token reads as empty, and an empty rejected value skips the shortcut
            // below, so it always leads to a fetch.
            val installed = peek().orEmpty()
            // installed != rejected：另一个调用已经换上了新 token，直接复用；
            // installed == rejected：当前 token 就是被拒的那个，需要真正刷新。
            if (rejected.isNotEmpty() && installed != rejected) {
                L.i { "[Auth] rejected token already replaced by a concurrent refresh" }
                return@withContext installed
            }
            // 刷新结果仍是被拒的那个值时返 ""，不再重试同一个被拒的值。
            val fresh = fetchLocked()
            // During cooldown fetchLocked returns the stored token, which here still equals
            // rejected, so the caller gets an empty string instead of retrying with it.
            if (fresh == rejected) "" else fresh
        }
    }

    /** 调用方须已持有 [refreshMutex]；自身不加锁以免重入。 */
    private suspend fun fetchLocked(): String {
        // With no failure recorded lastFailureAtMs is 0, so cooldown is skipped; after a failure
        // at t, a call at t+1000 is suppressed for 2000 ms more.
        val elapsed = nowMs() - lastFailureAtMs
        if (elapsed < REFRESH_FAILURE_COOLDOWN_MS) {
            L.i { "[Auth] refresh suppressed, cooldown ${REFRESH_FAILURE_COOLDOWN_MS - elapsed}ms" }
            // Unlike storedIfStillValid, this returns the stored token even if it has expired.
            return peek().orEmpty()
        }
        return try {
            val fresh = authClient.httpService.fetchAuthToken(credential())
                .data?.token.orEmpty()
            if (fresh.isEmpty()) {
                // 成功但空 token 按失败记录
                lastFailureAtMs = nowMs()
                L.w { "[Auth] refresh returned an empty token" }
                return storedIfStillValid()
            }
            // 等锁期间可能已登出：丢弃这个刚拿到的 token，不写回
            if (credential().isEmpty()) {
                L.i { "[Auth] refresh completed after logout, discarding token" }
                return ""
            }
            userManager.update { microToken = fresh }
            lastFailureAtMs = 0
            L.i { "[Auth] refresh ok expiresInMs=${expiresInMs(fresh)}" }
            fresh
        } catch (e: Exception) {
            // Every caught exception starts the same cooldown as an empty token does.
            lastFailureAtMs = nowMs()
            L.w { "[Auth] refresh failed: ${e.stackTraceToString()}" }
            // 退路：当前存的 token 仍有效就返它，已过期/不合法就返 ""
            storedIfStillValid()
        }
    }

    /** 当前刷新凭据（永久 base auth）；与 [peek]（JWT）区分，无则 ""。 */
    private fun credential(): String = userManager.getUserData()?.baseAuth.orEmpty()

    /** 存的 token 未过期则原样返，否则 ""（绝不返已过期值） */
    private fun storedIfStillValid(): String {
        val stored = peek().orEmpty()
        if (stored.isEmpty()) return ""
        // 解析失败当过期，绝不返不可解析的值
        val expMs = runCatching { JWT(stored).expiresAt!!.time }.getOrNull() ?: return ""
        // The later clock can only make the token look older; no margin applies here, so the token
        // stays usable up to its expiry.
        val now = maxOf(ServerTimeProvider.nowMillis(), nowMs())
        return if (now < expMs) stored else ""
    }

    /**
     * JWT 是否需要刷新：now + [TOKEN_EXPIRY_MARGIN_MS] > expiresAt。
     * 不可解析（空串、非 JWT）按"需刷新"处理。
     * "now" 取服务端时间与本地时钟中的较大者。
     */
    private fun isExpiring(token: String): Boolean {
        if (token.isEmpty()) return true
        val expMs = runCatching { JWT(token).expiresAt!!.time }.getOrElse {
            L.w { "[Auth] unparsable token, treating as expiring: ${it.stackTraceToString()}" }
            return true
        }
        val now = maxOf(ServerTimeProvider.nowMillis(), nowMs())
        // A token expiring at 12:00:00 is kept at exactly 11:58:00 and counts as expiring one
        // millisecond later.
        return now + TOKEN_EXPIRY_MARGIN_MS > expMs
    }

    /** log 用：token 还剩多少 ms 才过期（-1 表示不可解析） */
    private fun expiresInMs(token: String): Long {
        val expMs = runCatching { JWT(token).expiresAt!!.time }.getOrElse { return -1 }
        // Uses the local clock only, so this logged value can differ from what isExpiring decided.
        return expMs - System.currentTimeMillis()
    }

    companion object {
        /** 失败冷却：距上次失败 [REFRESH_FAILURE_COOLDOWN_MS] 内的新触发返回当前值不重请求 */
        const val REFRESH_FAILURE_COOLDOWN_MS: Long = 3_000
        /** token 过期边界提前量（ms）：距过期不足时就预刷新 */
        const val TOKEN_EXPIRY_MARGIN_MS: Long = 2 * 60_000
    }
}
