/*
 * Holds one verified but unfinished sign-in as a JSON Record in SecureConfigStore and hands it
 * back once. save stamps it with the injectable clock; consume reads, clears the stored value
 * before parsing, then rejects unreadable or out-of-window records; clear drops it without
 * reading.
 */
package com.jalnoria.android.login.entry

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.SecureConfigStore
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 暂存"已验证未登录"的 sign-in 上下文（换号中断待续），以 JSON 持久化到 [SecureConfigStore]。
 * 下次取用时仅限 [TTL_MS] 内有效。
 */
@Singleton
class PendingLoginStore @Inject constructor(
    private val secureConfig: SecureConfigStore,
) {

    private val gson = Gson()

    /** 可注入时钟，便于单测 TTL。 */
    internal var clock: () -> Long = { System.currentTimeMillis() }

    data class Record(
        val verificationCode: String,
        val account: String,
        val email: String?,
        val phone: String?,
        val renewToken: String?,
        val savedAt: Long,
    )

    /** 暂存一次已验证但未完成登录的 sign-in。 */
    suspend fun save(pending: LoginViewModel.PendingSignIn) {
        val record = Record(
            verificationCode = pending.verificationCode,
            account = pending.account,
            email = pending.email,
            phone = pending.phone,
            renewToken = pending.renewToken,
            savedAt = clock(),
        )
        secureConfig.savePendingLogin(gson.toJson(record))
        L.i { "[login] held a verified sign-in across the interruption tokenPresent=${pending.renewToken != null}" }
    }

    /**
     * 取用：读取后无条件清除暂存凭据，再判 TTL（不可读或过期均丢弃）。
     */
    suspend fun consume(): LoginViewModel.PendingSignIn? {
        val raw = secureConfig.readPendingLogin()
        // An empty read means nothing is held, and the store is left untouched.
        if (raw.isEmpty()) return null
        // Because clearing happens before parsing and the age check, a corrupt or expired value is
        // discarded rather than retried on the next call.
        secureConfig.clearPendingLogin()
        val record = runCatching { gson.fromJson(raw, Record::class.java) }.getOrNull()
        if (record == null) {
            L.w { "[login] held sign-in unreadable, dropped" }
            return null
        }
        val age = clock() - record.savedAt
        // A negative age, from a clock that moved backwards, also counts as expired. Example: with
        // savedAt 1,000,000 and now 2,900,000, the age is 1,900,000, which is greater than TTL_MS
        // of 1,800,000, so the call returns null.
        if (age < 0 || age > TTL_MS) {
            L.w { "[login] held sign-in expired ageMs=$age, dropped" }
            return null
        }
        return LoginViewModel.PendingSignIn(
            verificationCode = record.verificationCode,
            account = record.account,
            email = record.email,
            phone = record.phone,
            renewToken = record.renewToken,
        )
    }

    /** 显式清除暂存凭据。 */
    suspend fun clear() {
        secureConfig.clearPendingLogin()
    }

    companion object {
        /** 暂存有效期 30 分钟。 */
        const val TTL_MS: Long = 30L * 60 * 1000
    }
}
