/*
 * Turns a call intent and role into a running session through CallSessionHolder, which refuses a
 * second session while one is current. The session gets a default CallConfig and a callback that
 * opens LCallActivity.
 */
package com.jalnoria.android.call.session

import android.content.Context
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.IGlobalConfigsManager
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.LCallActivity
import javax.inject.Inject
import javax.inject.Singleton

/** Starts a call session for an intent and opens the call screen once its room is joined. */
@Singleton
class CallSessionLauncher @Inject constructor(
    private val holder: CallSessionHolder,
    @Suppress("unused") private val globalConfigsManager: IGlobalConfigsManager,
    @Suppress("unused") private val userManager: UserManager,
) {
    /** False while another call runs. */
    fun launch(context: Context, intent: CallIntent, role: CallRole): Boolean {
        // Only the application context is captured by the callback, so the session never holds the
        // caller's own context after this returns.
        val appContext = context.applicationContext
        val session = holder.start(CallSessionParams(intent, role, CallConfig())) { LCallActivity.start(appContext) }
        if (session == null) L.w { "[Call] launch dropped: a call is already running" }
        return session != null
    }
}
