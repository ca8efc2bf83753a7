package com.jalnoria.android.chat.setting.sync

/** Where a server snapshot of a conversation's settings came from. */
sealed class SnapshotSource {
    /** conversation/get. */
    data object Pull : SnapshotSource()

    /** A server push after a change, made by [operator] on its device [operatorDeviceId]. */
    data class Push(
        val changeType: String?,
        val serverTimestamp: Long,
        val operator: String?,
        val operatorDeviceId: Int?,
    ) : SnapshotSource()

    /** The reply to this device's own conversation/set. */
    data object Echo : SnapshotSource()
}
