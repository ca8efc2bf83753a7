package org.jalnoria.app.database.cache

import java.util.concurrent.ConcurrentHashMap

/** A contact's remark and remark avatar, kept in memory for quick display. */
data class ContactRemarkInfo(val remark: String?, val remarkAvatar: String?)

/** Remarks of the contacts last fetched, by account id. */
object ContactRemarkCache {
    private val remarks = ConcurrentHashMap<String, ContactRemarkInfo>()

    fun get(id: String): ContactRemarkInfo? = remarks[id]

    fun putAll(infos: Map<String, ContactRemarkInfo>) = remarks.putAll(infos)

    fun clear() = remarks.clear()
}

/** Whether an account is an official account, by account id. */
object OfficialAccountCache {
    private val official = ConcurrentHashMap<String, Boolean>()

    fun put(id: String, isOfficial: Boolean) {
        official[id] = isOfficial
    }

    fun isOfficial(id: String): Boolean = official[id] ?: false

    fun clear() = official.clear()
}
