package com.jalnoria.android.base.notification

/** What the device actually did for one delivery test. */
enum class NotificationTestOutcome(internal val code: String) {
    /**
     * The code is the first field of an encoded record, so renaming one makes existing records
     * decode to null.
     */
    OK("ok"),
    FAIL("fail"),
}
