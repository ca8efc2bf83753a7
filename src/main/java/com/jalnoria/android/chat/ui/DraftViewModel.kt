/*
 * Saves drafts through DraftRepository on the IO dispatcher and loads them back on request,
 * chaining the saves of each conversation.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.messageserialization.db.store.DraftRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import jalnoria.android.messageserialization.model.Draft
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Keeps the unsent text, mentions and quote of each conversation, saved on every edit. */
@HiltViewModel
class DraftViewModel @Inject constructor(private val draftRepository: DraftRepository) : ViewModel() {

    /**
     * Holds the last save job started for each conversation id; the next save for that id waits on
     * it.
     */
    private val pendingSaves = mutableMapOf<String, Job>()

    fun updateDraft(conversationId: String, draft: Draft) {
        synchronized(pendingSaves) {
            val previous = pendingSaves[conversationId]
            pendingSaves[conversationId] = viewModelScope.launch(Dispatchers.IO) {
                // Waiting on the previous job keeps one conversation's saves in call order, so the
                // draft from the latest call is written last.
                previous?.join()
                draftRepository.saveDraft(conversationId, draft)
            }
        }
    }

    suspend fun loadDraft(conversationId: String): Draft? = withContext(Dispatchers.IO) { draftRepository.getDraft(conversationId) }
}
