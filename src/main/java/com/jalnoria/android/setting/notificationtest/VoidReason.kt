package com.jalnoria.android.setting.notificationtest

/** Why a run's result does not count; [logName] names it in logs. */
enum class VoidReason(val logName: String) {
    /**
     * logName is kept separate, so renaming a constant leaves log output unchanged.
     */
    UNLOCKED("unlocked"),
    NOT_LOCKED("not_locked"),
    DND("dnd"),
}
