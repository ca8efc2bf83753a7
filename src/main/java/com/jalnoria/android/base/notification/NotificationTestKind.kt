package com.jalnoria.android.base.notification

/**
 * The three on-device delivery tests, each validated independently.
 */
enum class NotificationTestKind(val logName: String) {
    /**
     * Each kind keeps its own stored result; only CALL also hashes the full-screen-intent grant.
     */
    BANNER("banner"),
    LOCKSCREEN("lockscreen"),
    CALL("call"),
}
