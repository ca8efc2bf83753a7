/*
 * Turns a tap on the ongoing-call notification's hang-up action into a hangup of the running call.
 * hangupIntent builds a broadcast PendingIntent aimed at this receiver with ACTION_HANGUP.
 * onReceive acts only on that action: it fetches CallSessionCommands from the Hilt singleton graph
 * through ReceiverEntryPoint and hangs up with the notification reason.
 */
package com.jalnoria.android.call.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalnoria.android.call.session.command.CallSessionCommands
import com.jalnoria.android.call.session.command.HangupReason
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/** The ongoing-call notification's Hang up: ends the running call. */
class CallNotificationActionReceiver : BroadcastReceiver() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReceiverEntryPoint {
        fun callSessionCommands(): CallSessionCommands
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_HANGUP) return
        // The receiver is not a Hilt entry point itself, so the commands are looked up from the
        // application's singleton component on each broadcast.
        EntryPointAccessors.fromApplication(context.applicationContext, ReceiverEntryPoint::class.java)
            .callSessionCommands().hangup(HangupReason.NOTIFICATION)
    }

    companion object {
        const val ACTION_HANGUP = "com.jalnoria.android.call.action.HANGUP"

        /**
         * Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
         * FLAG_IMMUTABLE keeps holders from altering the intent.
         */
        fun hangupIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent(context, CallNotificationActionReceiver::class.java).setAction(ACTION_HANGUP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
