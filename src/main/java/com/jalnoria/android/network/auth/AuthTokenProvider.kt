package com.jalnoria.android.network.auth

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
