package com.jalnoria.android.base.call

/** Kind of call; [type] is the server's name for it. */
enum class CallType(val type: String) {
    ONE_ON_ONE("1on1"),
    GROUP("group"),
    INSTANT("instant"),
}
