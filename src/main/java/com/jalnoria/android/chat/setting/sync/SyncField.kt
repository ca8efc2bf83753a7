package com.jalnoria.android.chat.setting.sync

/** A conversation setting that is synced through [com.jalnoria.android.chat.jobs.SettingSyncJob]. */
enum class SyncField(
    /** The name kept in the job's data and its queue key. */
    val key: String,
    /** The change type a server push carries when it changes this field. */
    val changeType: String,
) {
    CONFIDENTIAL_MODE("confidential_mode", "confidential_mode");

    companion object {
        fun fromKey(key: String): SyncField? = entries.firstOrNull { it.key == key }
    }
}
