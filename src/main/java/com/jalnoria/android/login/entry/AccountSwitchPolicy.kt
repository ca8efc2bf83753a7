package com.jalnoria.android.login.entry

/**
 * 换号/更换手机号前，拦住"本地存在别的账号"或"换号中断待续"两种有丢数据风险的情形。
 * 不碰 DB/Activity，纯函数。
 */
object AccountSwitchPolicy {

    enum class Decision {
        /** 本地为空 → 可直接去登录/注册。 */
        PROCEED_FRESH,

        /** 目标账号 = 本地账号 → 可继续。 */
        PROCEED_SAME_ACCOUNT,

        /** 存在换号中断待续，且目标 = 待续账号 → 继续后穿透。 */
        RESUME_PENDING_RESTORE,

        /** 目标 ≠ 本地/待续账号 → 必须弹窗确认。 */
        REQUIRE_REPLACEMENT,
    }

    /**
     * 待续账号优先于本地账号判定；空白账号视为不存在。
     *
     * @param pendingRestoreAccount 换号中断待续锁定的原账号（无则 null）。
     * @param localAccount 本地登录账号（无则 null）。
     * @param newAccount 目标账号。
     */
    fun decide(
        pendingRestoreAccount: String?,
        localAccount: String?,
        newAccount: String,
    ): Decision {
        // A non-blank pending account decides alone. The local account is then never checked, so a
        // target matching only the local account still requires replacement.
        val pending = pendingRestoreAccount.takeUnless { it.isNullOrBlank() }
        if (pending != null) {
            return if (sameAccount(pending, newAccount)) {
                Decision.RESUME_PENDING_RESTORE
            } else {
                Decision.REQUIRE_REPLACEMENT
            }
        }
        // A null or blank local account counts as none.
        val account = localAccount.takeUnless { it.isNullOrBlank() } ?: return Decision.PROCEED_FRESH
        return if (sameAccount(account, newAccount)) {
            Decision.PROCEED_SAME_ACCOUNT
        } else {
            Decision.REQUIRE_REPLACEMENT
        }
    }

    /**
     * trim 后比较（大小写敏感）。[a] 为空白时永不视为相等。
     */
    fun sameAccount(a: String, b: String): Boolean {
        // Case-sensitive after trimming: " Ab" matches "Ab " but not "ab". A blank a never
        // matches, even a blank b.
        return !a.isBlank() && a.trim() == b.trim()
    }
}
