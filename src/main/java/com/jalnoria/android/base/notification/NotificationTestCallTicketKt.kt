@file:JvmName("NotificationTestCallTicketKt")

package com.jalnoria.android.base.notification

import java.util.UUID

/**
 * Only the canonical lowercase UUID text passes, because uppercase input does not round-trip
 * through toString. Unparseable input throws, and that yields false.
 */
fun validNotificationTestId(value: String): Boolean = runCatching { UUID.fromString(value).toString() == value }.getOrDefault(false)
