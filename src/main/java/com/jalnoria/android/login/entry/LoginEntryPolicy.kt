/*
 * Maps four caller-supplied facts to one entry route through a single ordered when, so earlier
 * checks win: without a transfer contract nothing else matters, and a pending restore outranks
 * both re-registration and fresh-install status.
 */
package com.jalnoria.android.login.entry

/**
 * 迁移入口判定 — 纯函数，由调用方传入事实，便于独立验证。
 */
object LoginEntryPolicy {

    /** 决策结果，决定入口路由。 */
    enum class Decision {
        /** 不支持迁移：不显示迁移入口。 */
        UNSUPPORTED,

        /** 有中断中的换号待续：直接穿透。 */
        RESUME_PENDING_RESTORE,

        /** 重新入网：跳过迁移。 */
        SKIP_REREGISTRATION,

        /** 全新安装、无待续：提示"开始注册"。 */
        OFFER_FRESH_INSTALL,

        /** 本地已有状态：跳过。 */
        SKIP_LOCAL_STATE_EXISTS,
    }

    /**
     * Example: (true, false, true, false) gives OFFER_FRESH_INSTALL; setting isReregistering to
     * true instead yields SKIP_REREGISTRATION.
     */
    fun decide(
        hasTransferContract: Boolean,
        hasPendingRestore: Boolean,
        isFreshTarget: Boolean,
        isReregistering: Boolean,
    ): Decision = when {
        !hasTransferContract -> Decision.UNSUPPORTED
        hasPendingRestore -> Decision.RESUME_PENDING_RESTORE
        // 重新入网先于全新安装判定：即便被判为 fresh，也不提示「开始注册」。
        isReregistering -> Decision.SKIP_REREGISTRATION
        isFreshTarget -> Decision.OFFER_FRESH_INSTALL
        else -> Decision.SKIP_LOCAL_STATE_EXISTS
    }
}
