/*
 * Starts the message foreground service when FCM is unavailable. It does nothing if the service
 * already runs. It only logs and returns if the user has turned auto-start off or the
 * background-connection requirements fail. The injected constructor binds the running check to
 * MessageForegroundService.isRunning, while the primary constructor accepts any lambda in its
 * place.
 */
package com.jalnoria.android.startup.prompt

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.chat.messages.MessageServiceManager

import javax.inject.Inject

class FcmFallbackStarter(
    private val userManager: UserManager,
    private val messageServiceManager: MessageServiceManager,
    private val isServiceRunning: () -> Boolean,
) {
    @Inject
    constructor(
        userManager: UserManager,
        messageServiceManager: MessageServiceManager,
    ) : this(userManager, messageServiceManager, { MessageForegroundService.isRunning() })

    fun onFcmUnavailable() {
        if (isServiceRunning()) return
        val userData = userManager.getUserData()
        // A null user record does not block the start; only an explicit false setting does.
        if (userData != null && !userData.autoStartMessageService) {
            L.i { "[MessageService] User disabled service, left to the startup prompt" }
            return
        }
        if (messageServiceManager.checkBackgroundConnectionRequirements()) {
            L.i { "[MessageService] Auto-starting service (conditions met)" }
            messageServiceManager.startService()
        } else {
            L.w { "[MessageService] Cannot auto-start, left to the startup prompt" }
        }
    }
}
