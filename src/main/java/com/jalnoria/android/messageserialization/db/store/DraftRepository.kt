package com.jalnoria.android.messageserialization.db.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoria.android.base.utils.application
import jalnoria.android.messageserialization.model.Draft
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A conversation's draft and when it was last edited. */
data class DraftWithTime(val draft: Draft, val time: Long)

/** Keeps one draft per conversation, as JSON in the app's files, and publishes them all. */
@Singleton
class DraftRepository @Inject constructor(private val gson: Gson) {
    private val file: File get() = File(application.filesDir, FILE_NAME)

    private val _drafts = MutableStateFlow<Map<String, DraftWithTime>>(emptyMap())
    private var loaded = false

    /** Every non-empty draft by room id. */
    val drafts: StateFlow<Map<String, DraftWithTime>>
        get() = load().let { _drafts.asStateFlow() }

    @Synchronized
    private fun load() {
        if (loaded) return
        loaded = true
        val text = file.takeIf { it.exists() }?.readText() ?: return
        _drafts.value = runCatching {
            gson.fromJson<Map<String, DraftWithTime>>(text, object : TypeToken<Map<String, DraftWithTime>>() {}.type)
        }.getOrNull().orEmpty()
    }

    fun getDraft(roomId: String): Draft? {
        load()
        return _drafts.value[roomId]?.draft
    }

    /** Stores [draft] for [roomId]; a draft with neither text nor a quote removes it. */
    @Synchronized
    fun saveDraft(roomId: String, draft: Draft?, time: Long = System.currentTimeMillis()) {
        load()
        _drafts.value = if (draft == null || draft.content.isNullOrEmpty() && draft.quote == null) {
            _drafts.value - roomId
        } else {
            _drafts.value + (roomId to DraftWithTime(draft, time))
        }
        file.writeText(gson.toJson(_drafts.value))
    }

    fun clearDraft(roomId: String) = saveDraft(roomId, null)

    private companion object {
        const val FILE_NAME = "drafts.json"
    }
}
