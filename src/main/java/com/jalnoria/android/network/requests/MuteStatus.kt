package com.jalnoria.android.network.requests

/** Mute state of a conversation as the server stores it. */
enum class MuteStatus(val value: Int) {
    UNMUTED(0),
    MUTED(1);

    companion object {
        fun of(muted: Boolean): MuteStatus = if (muted) MUTED else UNMUTED
    }
}
