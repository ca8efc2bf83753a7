/*
 * Names the four results a test-call update can report.
 */
package com.jalnoria.android.base.notification

enum class NotificationTestCallUpdate {
    RECORDED, ALREADY_SHOWN, REJECTED, PERSISTENCE_FAILED,
}
