package com.jalnoria.android.call.session.command

/** Why the local user tears down the call. Carries only a static tag for the command log. */
enum class HangupReason(val logTag: String) {
    /** Hangup from the notification. */
    NOTIFICATION("notification"),

    /** Hangup from the incoming-call accept path. */
    INCOMING_ACCEPT("incomingAccept"),
}
