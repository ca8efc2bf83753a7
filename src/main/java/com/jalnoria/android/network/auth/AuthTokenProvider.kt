package com.jalnoria.android.network.auth

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.NetworkException

/**
 * JWT（access token）短期有效凭据的门面。
 *
 * 写入方：[AuthTokenManager.current] / [AuthTokenManager.refreshRejected]，
 * 并发由内部 Mutex 串行化。
 */
interface AuthTokenProvider {

    /**
     * 当前存储的 JWT（access token），无则 null。可能已过期。仅读，不触发网络。
     *
     * 用于需要在同步代码里拿当前 token、不走完整 [current] 流程的场景。
     */
    fun peek(): String?

    /**
     * 当前可用 JWT。
     *  - 未登录（无 base auth）→ ""
     *  - 存的 token 仍新鲜 → 立即返（fast path）
     *  - 过期/缺失 → 不在 cooldown 时刷新；失败时返仍有效的存储 token，否则 ""
     */
    suspend fun current(): String

    /**
     * 服务端拒绝了 [rejected] 后获取新 token：
     *  - 未登录（无 base auth）→ ""
     *  - 存的 token 已不是 [rejected]（被并发刷新替换）→ 返存的 token
     *  - 否则刷新；结果仍等于 [rejected] 时返 ""
     */
    suspend fun refreshRejected(rejected: String): String

}

/** HTTP 401 Unauthorized status code used to detect invalid token rejections. */
private const val HTTP_UNAUTHORIZED = 401

/**
 * Execute a call with the current token, and if its token is rejected, refresh via
 * [AuthTokenProvider.refreshRejected] and retry the call ONCE with the new token.
 *
 * The block receives the token as a parameter. A rejection is detected either
 * by a thrown [NetworkException] with errorCode 401 or by a completed
 * [BaseResponse] with status 5.
 *
 * Non-rejection results (including success, other error codes, other exceptions) are returned
 * unchanged. If the refreshed token is empty, or the retry is ALSO rejected,
 * [InvalidTokenException] is thrown.
 */
suspend fun <T> AuthTokenProvider.withInvalidTokenRetry(
    tag: String,
    block: suspend (token: String) -> BaseResponse<T>
): BaseResponse<T> {
    val token = current()
    // runCatching captures a thrown 401 so it can be classified. getOrThrow later rethrows any
    // other failure unchanged.
    val first = runCatching { block(token) }
    if (!first.isTokenRejected()) return first.getOrThrow()

    L.w { "[Auth] invalid token tag=$tag, refreshing and retrying once" }
    // The token that was just rejected is passed in, not a fresh current() read.
    val refreshed = refreshRejected(token)
    if (refreshed.isEmpty()) {
        // Nothing to retry with
        throw InvalidTokenException(tag)
    }
    // Only one retry: a rejection here ends in InvalidTokenException and never triggers a second
    // refresh.
    val second = runCatching { block(refreshed) }
    if (second.isTokenRejected()) {
        L.w { "[Auth] invalid token persists after refresh tag=$tag" }
        throw InvalidTokenException(tag)
    }
    return second.getOrThrow()
}

/**
 * Whether the outcome indicates the token itself was rejected:
 * - thrown [NetworkException] with errorCode 401
 * - completed [BaseResponse] with status 5
 *
 * Only this precise signal triggers the refresh+retry — never blind replay on generic errors.
 */
private fun <T> Result<BaseResponse<T>>.isTokenRejected(): Boolean {
    val e = exceptionOrNull()
    return if (e == null) {
        // getOrThrow cannot throw here because exceptionOrNull returned null.
        getOrThrow().status == 5
    } else {
        (e as? NetworkException)?.errorCode == HTTP_UNAUTHORIZED
    }
}
