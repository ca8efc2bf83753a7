package com.jalnoria.android.call.service

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationChannelSpecs
import com.jalnoria.android.call.LCallToChatController

import javax.inject.Inject
import javax.inject.Singleton

import util.AppForegroundObserver

/**
 * Owns app-side start/stop for [ForegroundService].
 *
 * A session holds the service through the `ownerSessionId` lease and may stop
 * only its own lease. `startIssued` tracks whether a start has been issued for
 * the current lease.
 */
@Singleton
class OngoingCallServiceController @Inject constructor(
    private val application: Application,
    private val callToChatController: LCallToChatController,
) {
    private var startIssued = false

    // Retries a start that could not be issued on the next app foreground entry.
    private var foregroundRetry: AppForegroundObserver.Listener? = null

    /** Session is live: lease ownership for [id] and issue a foreground start, or defer it until the app is foreground. */
    fun start(id: Long) {
        // Take the lease before anything else so that a late stop for an older session is skipped.
        // Clearing startIssued lets ensureStarted issue a start for this new lease.
        ForegroundService.ownerSessionId = id
        startIssued = false
        if (callToChatController.isAppForegrounded()) {
            issueStart(id)
        } else {
            L.i { "[Call] FGS start deferred id=$id: app not foreground" }
            armForegroundRetry(id)
        }
    }

    /** Issue a deferred or declined foreground start once the lease still belongs to [id]. */
    fun ensureStarted(id: Long) {
        if (ForegroundService.ownerSessionId == id && !startIssued) issueStart(id)
    }

    /** The service could not be promoted to foreground for [id]: re-arm the start for the next foreground entry. */
    fun onPromoteFailed(id: Long) {
        val ownerId = ForegroundService.ownerSessionId
        // -1L means no session owns the lease, so a failure reported with -1L must never re-arm.
        if (id == -1L || ownerId != id) return
        L.w { "[Call] FGS promote failed id=$id, start re-armed" }
        startIssued = false
        armForegroundRetry(id)
    }

    /** Release the lease for [id] and stop, unless a newer session now owns the service. */
    fun stop(id: Long, tag: String) {
        val ownerId = ForegroundService.ownerSessionId
        if (ownerId != id) {
            L.i { "[Call] FGS stop($tag) skipped: owner=$ownerId id=$id" }
            return
        }
        // Release the lease before stopping, so later callbacks carrying this id find no owner and
        // do nothing.
        ForegroundService.ownerSessionId = -1L
        startIssued = false
        disarmForegroundRetry()
        val typeUpdatesPending = ForegroundService.pendingTypeUpdates
        // While type updates are still in flight, stopService is not called and the service is
        // left to stop itself.
        if (ForegroundService.isServiceRunning && typeUpdatesPending <= 0) {
            L.i { "[Call] FGS stop($tag) id=$id" }
            try {
                application.stopService(serviceIntent())
            } catch (e: Exception) {
                L.e { "[Call] FGS stop($tag) id=$id failed: ${e.stackTraceToString()}" }
            }
        } else {
            L.i {
                "[Call] FGS stop($tag) id=$id left to self-stop" +
                        " running=${ForegroundService.isServiceRunning}" +
                        " pendingTypeUpdates=$typeUpdatesPending"
            }
        }
    }

    /** Ask the running service to refresh its foreground-service type. */
    fun updateServiceType(id: Long) {
        // Foreground-service type updates are only sent on Android R and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        if (ForegroundService.ownerSessionId != id || !ForegroundService.isServiceRunning) {
            L.i { "[Call] FGS type update skipped id=$id owner=${ForegroundService.ownerSessionId} running=${ForegroundService.isServiceRunning}" }
            return
        }
        if (NotificationChannelSpecs.preflightForegroundChannel(application, SERVICE_TAG) == null) {
            return
        }
        // Track the in-flight update; undone below if the command could not be sent.
        ForegroundService.pendingTypeUpdates += 1
        try {
            // A non-null ComponentName means the command was delivered. A null result or an
            // exception falls through and undoes the increment.
            if (application.startForegroundService(serviceIntent(id).setAction("ACTION_UPDATE_SERVICE_TYPE")) != null) {
                return
            }
        } catch (e: Exception) {
            L.e { "[Call] FGS type update id=$id failed: ${e.stackTraceToString()}" }
        }
        // Clamped so the counter never goes below zero.
        ForegroundService.pendingTypeUpdates = (ForegroundService.pendingTypeUpdates - 1).coerceAtLeast(0)
    }

    private fun issueStart(id: Long) {
        if (NotificationChannelSpecs.preflightForegroundChannel(application, SERVICE_TAG) == null) {
            onStartNotIssued(id)
            return
        }
        // Set before the call so ensureStarted cannot issue a second start. onStartNotIssued
        // clears it if the start is not enqueued.
        startIssued = true
        disarmForegroundRetry()
        L.i { "[Call] FGS start id=$id" }
        // A start that fails later is reported through the callback and handled on the main thread.
        val enqueued = try {
            callToChatController.startForegroundService(application, serviceIntent(id)) {
                Handler(Looper.getMainLooper()).post { onDeferredStartFailed(id) }
            }
        } catch (e: Exception) {
            L.e { "[Call] FGS start id=$id failed: ${e.stackTraceToString()}" }
            false
        }
        if (!enqueued) onStartNotIssued(id)
    }

    /** A previously issued start failed: re-arm unless the lease moved on or the service is running. */
    internal fun onDeferredStartFailed(id: Long) {
        // A running service already holds the foreground, so the failure needs no retry.
        if (ForegroundService.ownerSessionId != id || ForegroundService.isServiceRunning) return
        onStartNotIssued(id)
    }

    private fun onStartNotIssued(id: Long) {
        L.w { "[Call] FGS start not issued id=$id, retry armed" }
        startIssued = false
        armForegroundRetry(id)
    }

    private fun armForegroundRetry(id: Long) {
        // At most one retry listener stays registered, and it is bound to the latest id.
        disarmForegroundRetry()
        // Ignore foreground callbacks delivered before registration completes.
        val listener = object : AppForegroundObserver.Listener {
            var armed = false

            override fun onForeground() {
                if (armed) ensureStarted(id)
            }
        }
        foregroundRetry = listener
        AppForegroundObserver.addListener(listener)
        listener.armed = true
    }

    private fun disarmForegroundRetry() {
        foregroundRetry?.let { AppForegroundObserver.removeListener(it) }
        foregroundRetry = null
    }

    private fun serviceIntent(id: Long? = null): Intent = Intent(application, ForegroundService::class.java).apply {
        // Stop intents carry no session id.
        if (id != null) putExtra("call_session_id", id)
    }

    private companion object {
        const val SERVICE_TAG = "ForegroundService"
    }
}
