/*
 * Wraps System.currentTimeMillis in an injectable class that returns wall-clock milliseconds.
 */
package com.jalnoria.android.base.notification

import javax.inject.Inject

class NotificationTestClock @Inject constructor() { fun nowMs(): Long = System.currentTimeMillis() }
