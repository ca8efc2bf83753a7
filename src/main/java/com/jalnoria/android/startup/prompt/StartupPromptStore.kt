package com.jalnoria.android.startup.prompt

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.google.gson.Gson
import com.google.gson.JsonParser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Persists the prompt coordinator state as one JSON blob in the shared
 * preferences DataStore ([AppStateKeys.STARTUP_PROMPT_STATE]).
 */
@Singleton
class StartupPromptStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val gson: Gson,
) {
    suspend fun read(): Map<PromptId, PromptRecord> = decodeState(dataStore.data.first())

    /**
     * Applies [transform] to the stored state inside a single DataStore edit.
     *
     * @return the state written to the store.
     */
    suspend fun update(transform: (Map<PromptId, PromptRecord>) -> Map<PromptId, PromptRecord>): Map<PromptId, PromptRecord> {
        // Filled inside the edit block, so the returned map is exactly what was written. If the
        // edit throws, the exception propagates.
        var result: Map<PromptId, PromptRecord> = emptyMap()
        dataStore.edit { prefs ->
            val next = transform(decodeState(prefs))
            // The whole map is rewritten on every edit.
            prefs[AppStateKeys.STARTUP_PROMPT_STATE] = encode(next)
            result = next
        }
        return result
    }

    /**
     * Records a connection switch-state change: an OFF transition is recorded via
     * the backoff policy, an ON transition clears the switched-off flag.
     */
    suspend fun recordBackgroundConnectionSwitch(on: Boolean, now: Long) {
        update { records ->
            val current = records[PromptId.BACKGROUND_CONNECTION]
            when {
                // An OFF transition always goes through the policy, even when the flag is already
                // set.
                !on -> records.edit(PromptId.BACKGROUND_CONNECTION) { PromptBackoffPolicy.switchedOff(it, now) }
                // Only clear the flag when it was actually set; otherwise leave the records unchanged.
                current?.switchedOff == true -> records + (PromptId.BACKGROUND_CONNECTION to current.copy(switchedOff = false))
                else -> records
            }
        }
    }

    /**
     * Keys are enum names, so renaming a PromptId entry orphans its record, and decode then drops
     * it.
     */
    internal fun encode(records: Map<PromptId, PromptRecord>): String =
        gson.toJson(records.mapKeys { (id, _) -> id.name })

    internal fun decodeState(prefs: Preferences): Map<PromptId, PromptRecord> {
        val json = prefs[AppStateKeys.STARTUP_PROMPT_STATE]
        // Missing or blank state is empty without a warning.
        if (json.isNullOrBlank()) return emptyMap()
        // Any parse failure discards all records. The next update then overwrites the stored blob.
        return runCatching { decode(json) }
            .onFailure { L.w { "[StartupPrompt] state unreadable, starting clean error=${it.javaClass.simpleName}" } }
            .getOrDefault(emptyMap())
    }

    /** Unknown ids and null records are dropped. */
    private fun decode(json: String): Map<PromptId, PromptRecord> {
        // A root that is not an object throws here and is caught by decodeState.
        val root = JsonParser.parseString(json).asJsonObject
        val byName = PromptId.entries.associateBy { it.name }
        val result = mutableMapOf<PromptId, PromptRecord>()
        root.entrySet().forEach { (name, element) ->
            val id = byName[name] ?: return@forEach
            // A JSON null yields null and is skipped. A malformed record throws and empties the
            // whole state.
            gson.fromJson(element, PromptRecord::class.java)
                ?.let { result[id] = it }
        }
        return result
    }
}
