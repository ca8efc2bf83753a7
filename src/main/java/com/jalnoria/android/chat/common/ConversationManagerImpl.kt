package com.jalnoria.android.chat.common

import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.websocket.api.ConversationManager
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.PublicKeyInfo
import jalnoria.android.messageserialization.PublicKeyInfoStore
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import retrofit2.http.Body
import retrofit2.http.POST

data class IdentityKeysQuery(val uids: List<String>)

data class IdentityKeysResponse(val keys: List<IdentityKeyEntry>?)

data class IdentityKeyEntry(val uid: String, val identityKey: String?)

interface IdentityKeysService {
    @Auth(style = AuthStyle.BASIC)
    @POST("v1/keys/identity/query")
    suspend fun queryIdentityKeys(@Body body: IdentityKeysQuery): BaseResponse<IdentityKeysResponse>
}

/**
 * Who a conversation's messages are sealed for (the other account or the group's members, and this
 * account for its own other devices) and their identity keys: those kept here, the rest fetched
 * from the server and kept.
 */
@Singleton
class ConversationManagerImpl @Inject constructor(
    private val chatHttpClient: ChativeHttpClient,
    private val publicKeyInfoStore: PublicKeyInfoStore,
    private val groupUtil: GroupUtil,
    private val wcdb: WCDB,
) : ConversationManager {

    override suspend fun getPublicKeys(conversation: For): Map<String, String> {
        val members = when (conversation) {
            is For.Account -> listOf(conversation.id)
            // A group with no stored members (not stored here yet) is fetched first.
            is For.Group -> groupMembers(conversation.id).ifEmpty {
                groupUtil.fetchAndSaveSingleGroupInfo(conversation.id, force = true)
                groupMembers(conversation.id)
            }
        }
        val uids = (members + globalServices.myId).distinct()
        val known = publicKeyInfoStore.getPublicKeyInfos(uids).associate { it.uid to it.identityKey }
        val missing = uids.filter { it !in known }
        if (missing.isEmpty()) return known
        val response = chatHttpClient.getService(IdentityKeysService::class.java).queryIdentityKeys(IdentityKeysQuery(missing))
        if (!response.isSuccess) throw NetworkException(response.status, response.reason.orEmpty())
        val fetched = response.data?.keys.orEmpty().filter { !it.identityKey.isNullOrEmpty() && it.uid in missing }
        publicKeyInfoStore.savePublicKeyInfos(fetched.map { PublicKeyInfo(it.uid, it.identityKey!!, 0, 0L) })
        return known + fetched.associate { it.uid to it.identityKey!! }
    }

    private fun groupMembers(gid: String) = wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.gid.eq(gid)).map { it.id }
}
