package com.jalnoria.android.chat.contacts.data

import android.content.Context
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.requests.ContactsRequestBody
import com.jalnoria.android.network.responses.AddContactorResponse
import com.jalnoria.android.network.responses.ContactResponse
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jalnoria.app.database.cache.ContactRemarkCache
import org.jalnoria.app.database.cache.ContactRemarkInfo
import org.jalnoria.app.database.cache.OfficialAccountCache
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.PublicAccountType
import org.jalnoria.app.database.wcdb
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Path

/** The directory's friend endpoints. */
@Auth(style = AuthStyle.BASIC)
interface FriendService {
    @PUT("v1/friend/ask")
    suspend fun askFriend(@Body body: AddFriendRequestBody): BaseResponse<AddContactorResponse>

    @DELETE("v1/friend/{uid}")
    suspend fun removeFriend(@Path("uid") uid: String): BaseResponse<Any>
}

/** A friend request to [uid], with where it came from and what it does ([action]). */
data class AddFriendRequestBody(val uid: String, val sourceType: String, val source: String, val action: String)

/** The account's contacts: the stored rows, their changes, and the directory calls that fetch them. */
object ContactorUtil {
    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint {
        /** The client without the chat headers, for files fetched from where the file server put them. */
        @com.jalnoria.android.network.di.ChativeHttpClientModule.NoHeader
        fun fileClient(): ChativeHttpClient
        val httpClient: ChativeHttpClient
        val weakContactReconciler: com.jalnoria.android.chat.contacts.WeakContactReconciler
    }

    fun getEntryPoint(context: Context): EntryPoint =
        EntryPointAccessors.fromApplication(context.applicationContext, EntryPoint::class.java)

    /** Set by the first caller that asks for the first contacts sync. */
    val firstSyncInFlight = AtomicBoolean(false)

    /** Emits true when the first contacts sync is asked for. */
    val firstSyncFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** True while a fetch-and-save of contacts runs, false when it ends. */
    val fetchAndSaveFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)

    private val _contactsUpdate = MutableSharedFlow<List<String>>(extraBufferCapacity = 16)

    /** The ids of contacts whose stored data changed. */
    val contactsUpdate: SharedFlow<List<String>> = _contactsUpdate.asSharedFlow()

    private val _friendStatusUpdate = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 16)

    /** An account that became (true) or stopped being (false) a friend. */
    val friendStatusUpdate: SharedFlow<Pair<String, Boolean>> = _friendStatusUpdate.asSharedFlow()

    fun emitContactsUpdate(ids: List<String>) {
        _contactsUpdate.tryEmit(ids)
    }

    fun emitFriendStatusUpdate(id: String, isFriend: Boolean) {
        _friendStatusUpdate.tryEmit(id to isFriend)
    }

    /**
     * Runs the first contacts sync: refreshes every stored contact from the directory, or with none
     * stored (a new install) stores the account's friends, which the directory answers when asked
     * for no uids. Answers true once it has ended.
     */
    suspend fun awaitFirstSync(): Boolean {
        com.jalnoria.android.chat.contacts.data.awaitFirstSync()
        emitFetchAndSaveStarted()
        try {
            val ids = wcdb.contactor.getAllObjects().map { it.id }
            if (ids.isNotEmpty()) fetchContactors(application, ids)
            else getEntryPoint(application).run {
                weakContactReconciler.onFriendsAdded(httpClient.httpService.fetchContactors(ContactsRequestBody(emptyList())).data?.contacts.orEmpty().map { it.number })
            }
        } finally {
            emitFetchAndSaveFinished()
        }
        return true
    }

    /** The contact, or the group member, with this id as stored. */
    fun getContactWithID(context: Context, id: String): Optional<ContactorModel> =
        Optional.ofNullable(wcdb.getContactorFromAllTable(id))

    /** A directory entry as a contact row; null without an id. */
    fun from(response: ContactResponse): ContactorModel? {
        if (response.number.isBlank()) return null
        val cached = ContactRemarkCache.get(response.number)
        return ContactorModel().also {
            it.id = response.number
            it.number = response.number
            it.name = response.name
            it.avatar = response.avatar
            it.signature = response.signature
            it.remark = cached?.remark
            it.remarkAvatar = cached?.remarkAvatar
            it.publicAccountType = response.publicConfigs?.publicAccountType
        }
    }

    /** The letter a letter avatar shows: the first letter or digit of [name], upper-cased, else "#". */
    fun getFirstLetter(name: String?): String =
        name?.trim()?.firstOrNull()?.takeIf { it.isLetterOrDigit() }?.uppercase() ?: "#"

    /** Stores the (encrypted) remark of a contact and tells listeners. */
    fun updateRemark(contactId: String, remark: String) {
        wcdb.contactor.updateValue(remark, DBContactorModel.remark, DBContactorModel.id.eq(contactId))
        ContactRemarkCache.putAll(mapOf(contactId to ContactRemarkInfo(remark, ContactRemarkCache.get(contactId)?.remarkAvatar)))
        emitContactsUpdate(listOf(contactId))
    }

    /** Stores the (encrypted) remark avatar of a contact and tells listeners. */
    fun updateRemarkAvatar(contactId: String, remarkAvatar: String) {
        wcdb.contactor.updateValue(remarkAvatar, DBContactorModel.remarkAvatar, DBContactorModel.id.eq(contactId))
        ContactRemarkCache.putAll(mapOf(contactId to ContactRemarkInfo(ContactRemarkCache.get(contactId)?.remark, remarkAvatar)))
        emitContactsUpdate(listOf(contactId))
    }

    suspend fun fetchAddFriendRequest(context: Context, uid: String, sourceType: String, source: String, action: String) =
        getEntryPoint(context).httpClient.getService(FriendService::class.java).askFriend(AddFriendRequestBody(uid, sourceType, source, action))

    suspend fun fetchRemoveFriend(context: Context, uid: String): BaseResponse<Any> {
        val response = getEntryPoint(context).httpClient.getService(FriendService::class.java).removeFriend(uid)
        if (response.isSuccess) {
            wcdb.contactor.deleteObjects(DBContactorModel.id.eq(uid))
            emitFriendStatusUpdate(uid, false)
        }
        return response
    }
}

/** Whether [id] is an official account, from the last fetch or else the stored contact. */
fun isOfficialAccount(id: String): Boolean = OfficialAccountCache.isOfficial(id) ||
    wcdb.contactor.getFirstObject(DBContactorModel.id.eq(id))?.publicAccountType == PublicAccountType.OFFICIAL

/** The account type in a directory entry's public configs (a JSON number). */
internal val Map<String, Any>.publicAccountType: Int? get() = (this["publicAccountType"] as? Number)?.toInt()
