package com.jalnoria.android.migration.v2.pause

/** Outcome of [SenderVerdictSettlement.settle]. */
enum class SettleResult {
    /** The pause transition was applied. */
    APPLIED,

    /** No pause record was settled; only pending verdict state was released, if any. */
    NO_PAUSE,

    /** The pause record was left in place. */
    SKIPPED,

    /** Writing the pause or pending verdict state failed. */
    WRITE_FAILED,
    ;

    /**
     * Only APPLIED and NO_PAUSE proceed. SKIPPED and WRITE_FAILED both stop.
     */
    val proceeds: Boolean
        get() = this == APPLIED || this == NO_PAUSE
}
