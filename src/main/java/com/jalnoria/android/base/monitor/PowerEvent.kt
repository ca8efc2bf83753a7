package com.jalnoria.android.base.monitor

/**
 * Power events counted separately from delivery health. [key] is the counter key of each event.
 */
enum class PowerEvent(val key: String) {
    /**
     * Key strings are stored; renaming one detaches it from its existing count.
     */
    WAKE_KEEP_ALIVE("wake_ka"),
    WAKE_SERVICE("wake_svc"),
    KEEP_ALIVE_SENT("ka_sent"),
    KEEP_ALIVE_MISSED("ka_miss"),
    RECONNECTED("reconnect"),
    QUEUE_WAIT_2S("qwait_2s"),
    QUEUE_WAIT_10S("qwait_10s"),
    QUEUE_WAIT_MORE("qwait_more")
}
