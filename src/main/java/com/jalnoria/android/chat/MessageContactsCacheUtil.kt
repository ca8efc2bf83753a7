package com.jalnoria.android.chat

import java.util.concurrent.ConcurrentHashMap
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.wcdb

/** The senders of the messages on screen, read from the contact tables once and kept by id. */
class MessageContactsCacheUtil {
    private val cache = ConcurrentHashMap<String, ContactorModel>()

    fun getContactor(id: String): ContactorModel? = cache[id]

    fun getCachedIds(): Set<String> = cache.keys.toSet()

    fun remove(ids: Collection<String>) {
        ids.forEach { cache.remove(it) }
    }

    /** Loads the contacts of [ids] not cached yet (blocking; call off the main thread). */
    fun loadContactors(ids: Collection<String>, groupId: String? = null): List<ContactorModel> {
        val missing = ids.filter { it.isNotEmpty() && !cache.containsKey(it) }
        if (missing.isNotEmpty()) {
            wcdb.getContactorsFromAllTable(missing).forEach { cache[it.id] = it }
        }
        return ids.mapNotNull { cache[it] }
    }
}
