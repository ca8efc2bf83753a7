package com.jalnoria.android.setting.notificationtest

import androidx.fragment.app.Fragment
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Live-page policy for a notification tap. The first matching page in the list wins.
 *
 * The host decides what to do with the [Decision] — this class never opens, closes, or
 * finishes anything.
 */
@Singleton
class NotificationTestReturns @Inject constructor(
    private val poster: NotificationTestPoster,
    private val repository: NotificationTestRepository,
) {
    sealed interface Decision {
        /** A page already belongs to this flow. */
        data class Existing(val page: NotificationTestFragment) : Decision

        /** Nothing is open for this flow, so the host may show one. */
        data object Idle : Decision
    }

    /**
     * Only NotificationTestFragment pages are checked, in list order. An empty list, or one with
     * no match, yields Idle.
     */
    fun decide(route: NotificationTestReturnRoute, pages: List<Fragment>): Decision =
        pages
            .filterIsInstance<NotificationTestFragment>()
            .firstOrNull { it.matchesReturn(route) }
            ?.let(Decision::Existing)
            ?: Decision.Idle

    /**
     * Removes the notification a stale return carries and, for a call test, cancels
     * the call it points at. Returns false when cleanup failed.
     */
    suspend fun discardStale(route: NotificationTestReturnRoute): Boolean {
        // A throw from poster.cancel skips the call cancellation and returns false.
        try {
            poster.cancel(route.runId, route.kind)
            if (route.kind == NotificationTestKind.CALL) repository.cancelCall(route.runId)
            return true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            L.w { "[NotificationTest] stale_cleanup_failed error=${error.javaClass.simpleName}" }
            return false
        }
    }
}
