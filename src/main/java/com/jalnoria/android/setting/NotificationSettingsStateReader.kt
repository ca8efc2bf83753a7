/*
 * Collects a one-shot snapshot of the app's notification health into a
 * NotificationSettingsUiState, reading repository, channel, permission and service state on the IO
 * dispatcher. A failing critical-alert bypass reconcile falls back to NOT_APPLICABLE rather than
 * failing the whole snapshot. readOrNull wraps read for refreshes that are allowed to fail, and
 * recordFixOpened stores which category a fix jump made visible. Every catch block rethrows
 * coroutine cancellation before it handles other errors.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationFixJump
import com.jalnoria.android.base.notification.NotificationTestRepository
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.chat.util.CriticalAlertBypass
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.util.NotificationChannelManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationSettingsStateReader @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val messageNotificationUtil: MessageNotificationUtil,
    private val notificationTestRepository: NotificationTestRepository,
    private val channelManager: NotificationChannelManager,
) {
    /**
     * Only the bypass reconcile is guarded here. Any exception from the other readers propagates
     * to the caller, which readOrNull then handles for runtime errors.
     */
    internal suspend fun read(): NotificationSettingsUiState = withContext(Dispatchers.IO) {
        val criticalAlertBypass = try {
            channelManager.reconcileCriticalAlertBypass()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's scope stops this coroutine instead of being
            // logged as a reconcile failure.
            throw e
        } catch (e: Exception) {
            L.w { "[NotificationSettings] bypass reconcile failed error=${e.javaClass.simpleName}" }
            // The screen can still render when reconciling throws, with the bypass shown as not
            // applicable.
            CriticalAlertBypass.NOT_APPLICABLE
        }
        NotificationSettingsUiState(
            readiness = notificationTestRepository.readReadiness(),
            sdkInt = Build.VERSION.SDK_INT,
            dndAccessGranted = messageNotificationUtil.isNotificationPolicyAccessGranted(),
            bypass = criticalAlertBypass,
            backgroundConnectionRunning = MessageForegroundService.isRunning(),
            oemPopupDirect = NotificationFixJump.opensOemPopupDirectly(context),
        )
    }

    internal suspend fun recordFixOpened(fix: NotificationFix, opened: Intent?) {
        // Nothing is recorded when seenCategory yields no channel id for this fix and intent.
        val channelId = NotificationFixJump.seenCategory(fix, opened) ?: return
        try {
            notificationTestRepository.markCategorySeen(channelId)
            L.i { "[NotificationSettings] category seen channel=$channelId" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed write is only logged, because the jump has already happened and the caller
            // should not be interrupted.
            L.w { "[NotificationSettings] category seen write failed channel=$channelId error=${e.javaClass.simpleName}" }
        }
    }

    /**
     * Only a RuntimeException becomes null; any other exception from read still propagates. The
     * page value only labels the log line.
     */
    internal suspend fun readOrNull(page: String): NotificationSettingsUiState? = try {
        read()
    } catch (e: CancellationException) {
        throw e
    } catch (e: RuntimeException) {
        L.w { "[NotificationSettings] refresh failed page=$page error=${e.javaClass.simpleName}" }
        null
    }
}
