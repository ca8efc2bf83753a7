package com.jalnoria.android.call.handler

import com.jalnoria.android.call.LCallToChatController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.jalnoria.app.database.models.ContactorModel

/**
 * The invite sheet's model: the contacts (filtered by [searchText]), the ones picked, the ones
 * already in the call, and the invite of the picked ones through [onInvite].
 */
class InviteCallHandler(
    callToChatController: LCallToChatController,
    inMeeting: Flow<Set<String>>,
    scope: CoroutineScope,
    private val onInvite: suspend (List<String>) -> Unit,
) {
    val contacts: StateFlow<List<ContactorModel>> =
        callToChatController.contactsUpdateListener.stateIn(scope, SharingStarted.Eagerly, emptyList())
    val searchText = MutableStateFlow("")
    val filteredContacts: Flow<List<ContactorModel>> = combine(contacts, searchText) { list, query ->
        if (query.isBlank()) list else list.filter { (it.remark ?: it.name ?: it.id).contains(query.trim(), ignoreCase = true) }
    }
    val selectedContactIds = MutableStateFlow<Set<String>>(emptySet())
    val inMeetingIds: StateFlow<Set<String>> = inMeeting.stateIn(scope, SharingStarted.Eagerly, emptySet())

    fun toggleSelected(id: String) {
        selectedContactIds.value = selectedContactIds.value.let { if (id in it) it - id else it + id }
    }

    /** Invites [ids] to the call and clears the pick. */
    suspend fun addSelectedContacts(ids: List<String>) {
        if (ids.isEmpty()) return
        onInvite(ids)
        selectedContactIds.value = emptySet()
    }
}
