package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.ChangeSelfSettingsInGroupReq

/**
 * Persists the current user's change-self-settings-in-group request into their own row.
 *
 * [read] maps the row back to a [SelfNotification], or returns null when there is no such row.
 * The WCDB-backed implementation is [WcdbSelfNotificationStore].
 */
interface SelfNotificationStore {
    /**
     * The WCDB store returns null when no row matches this group and member pair.
     */
    fun read(groupId: String, myId: String): SelfNotification?
    fun write(groupId: String, myId: String, change: ChangeSelfSettingsInGroupReq)
}
