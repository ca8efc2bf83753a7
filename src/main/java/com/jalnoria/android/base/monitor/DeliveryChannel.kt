package com.jalnoria.android.base.monitor

/** The delivery channels, each identified by its [key]. */
enum class DeliveryChannel(val key: String) {
    /**
     * Channels are identified by key, not by enum name.
     */
    WS("ws"),
    FCM("fcm"),
    PULL("pull")
}
