package com.jalnoria.android.call.manager

import android.content.Context
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.data.AvatarData
import com.jalnoria.android.call.data.CallUserDisplayInfo
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Singleton
import org.jalnoria.app.database.models.ContactorModel

/** Contacts by id for the call screens, filled from the chat side and kept current while a call runs. */
@Singleton
class ContactorCacheManager @Inject constructor(
    private val callToChatController: Lazy<LCallToChatController>,
    @Suppress("unused") private val context: Context,
) {
    private val cache = ConcurrentHashMap<String, ContactorModel>()
    private val displayMap = MutableStateFlow<Map<String, CallUserDisplayInfo>>(emptyMap())

    /** The display infos loaded so far for the participants of the call, by uid. */
    val participantDisplayMap: StateFlow<Map<String, CallUserDisplayInfo>> = displayMap.asStateFlow()

    /** Looks up [uid]'s display info and adds it to [participantDisplayMap]. */
    suspend fun loadParticipantDisplay(uid: String) {
        val info = getParticipantDisplayInfo(uid)
        displayMap.update { it + (uid to info) }
    }

    fun updateCallContactorCache(list: List<ContactorModel>) {
        list.forEach { cache[it.id] = it }
        // Names shown already follow the contacts that changed.
        displayMap.update { map -> map + list.filter { it.id in map }.associate { it.id to CallUserDisplayInfo(it.remark ?: it.name, AvatarData.FromContactor(it), it.id) } }
    }

    private suspend fun contactor(id: String): ContactorModel? =
        cache[id] ?: callToChatController.get().getContactor(id)?.also { cache[id] = it }

    /** The remark or name of contact [id]; null when the contact is unknown or has neither. */
    suspend fun getDisplayName(id: String): String? = contactor(id)?.let { it.remark ?: it.name }

    /** The display name of [id], or the id itself when it has none. */
    suspend fun getDisplayNameById(id: String): String = getDisplayName(id) ?: id

    suspend fun getParticipantDisplayInfo(id: String): CallUserDisplayInfo {
        val contactor = contactor(id)
        val name = contactor?.let { it.remark ?: it.name }
        return CallUserDisplayInfo(name, contactor?.let { AvatarData.FromContactor(it) } ?: AvatarData.FromNameOrUid(name, id), id)
    }
}
