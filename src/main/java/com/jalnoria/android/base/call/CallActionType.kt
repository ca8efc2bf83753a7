package com.jalnoria.android.base.call

/** How a peer ended a call, as signalled to the others. */
enum class CallActionType {
    /** The caller cancelled or ended the call. */
    CALLEND,

    /** A participant left the call. */
    HANGUP,

    /** The callee declined the call. */
    REJECT,
    ;

    /** The name as logs and call messages spell it. */
    val type: String get() = name.lowercase()
}
