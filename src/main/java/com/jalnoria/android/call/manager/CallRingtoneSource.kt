/*
 * Maps each shipped call tone to its raw resource and whether it loops, and builds the
 * android.resource uri that MediaPlayer loads.
 */
package com.jalnoria.android.call.manager

import android.content.Context
import android.net.Uri
import com.jalnoria.android.call.R
import javax.inject.Inject
import javax.inject.Singleton

/** The call sounds shipped with the app, as playable uris. */
@Singleton
class CallRingtoneSource @Inject constructor(private val context: Context) {
    enum class Tone(val rawRes: Int, val loops: Boolean) {
        OUTGOING_ONE_ON_ONE(R.raw.new_call_outgoing_1v1, true),
        INCOMING_ONE_ON_ONE(R.raw.new_call_incomming_1v1, true),
        INCOMING_GROUP(R.raw.new_call_incomming_group, true),
        HANGUP(R.raw.new_call_hangup, false),
        CRITICAL_ALERT(R.raw.critical_alert, true),
    }

    /**
     * The uri names the resource by its numeric id under the app's package.
     */
    fun uriOf(tone: Tone): Uri = Uri.parse("android.resource://${context.packageName}/${tone.rawRes}")

    /**
     * Falls back to the given context when no application context is available.
     */
    val appContext: Context get() = context.applicationContext ?: context
}
