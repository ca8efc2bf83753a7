/*
 * Holds the status and connection time a call notification renders from.
 */
package com.jalnoria.android.call.service

import com.jalnoria.android.call.data.CallStatus

data class CallNotificationState(val status: CallStatus, val connectedAt: Long)
