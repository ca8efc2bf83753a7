package com.jalnoria.android.base.storage.user

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalnoria.android.base.user.UserData

/**
 * Splits UserData between its two stores: the preference fields go to the app state store, one
 * JSON value per field under "user.<field>"; every other field goes, as one JSON object, into the
 * secure user store.
 */
object UserDataFieldRouter {
    val APP_STATE_FIELDS = setOf(
        "globalNotification", "notificationContentDisplayType", "saveToPhotos", "voicePlaybackSpeed",
        "callVoiceChangerPreset", "autoStartMessageService", "lastCheckUpdateTime",
        "legacyMigrationGuideShown", "unreadMsgNum", "patternShowPath", "passcodeTimeout",
    )

    /** [secureJson] is set when a secure field changed; [appStateChanges] maps field to JSON, null to remove. */
    class Diff(val secureJson: String?, val appStateChanges: Map<String, String?>) {
        val isEmpty: Boolean get() = secureJson == null && appStateChanges.isEmpty()
    }

    private fun key(field: String) = stringPreferencesKey("user.$field")

    fun diff(gson: Gson, before: UserData?, after: UserData): Diff {
        val old = before?.let { gson.toJsonTree(it).asJsonObject } ?: JsonObject()
        val new = gson.toJsonTree(after).asJsonObject
        val secure = JsonObject()
        var secureChanged = false
        val appState = mutableMapOf<String, String?>()
        for (field in old.keySet() + new.keySet()) {
            val value = new.get(field)
            if (field in APP_STATE_FIELDS) {
                if (value != old.get(field)) appState[field] = value?.toString()
            } else {
                if (value != null) secure.add(field, value)
                if (value != old.get(field)) secureChanged = true
            }
        }
        return Diff(if (secureChanged) secure.toString() else null, appState)
    }

    fun read(gson: Gson, secureJson: String, preferences: Preferences): UserData {
        val merged = secureJson.takeIf { it.isNotBlank() }
            ?.let { runCatching { gson.fromJson(it, JsonObject::class.java) }.getOrNull() } ?: JsonObject()
        for (field in APP_STATE_FIELDS) {
            preferences[key(field)]?.let { merged.add(field, gson.fromJson(it, com.google.gson.JsonElement::class.java)) }
        }
        return gson.fromJson(merged, UserData::class.java)
    }

    fun applyAppStateChanges(preferences: MutablePreferences, changes: Map<String, String?>) {
        for ((field, json) in changes) {
            if (json == null) preferences.remove(key(field)) else preferences[key(field)] = json
        }
    }
}
