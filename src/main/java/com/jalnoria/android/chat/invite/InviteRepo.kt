package com.jalnoria.android.chat.invite

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import javax.inject.Inject
import retrofit2.http.Body
import retrofit2.http.PUT

/** The account's invite code and the time it was made. */
data class InviteCodeResponse(val inviteCode: String? = null, val createdAt: Long? = null)

/** Asks for the account's invite code; [regenerate] replaces the old one. */
data class InviteCodeRequest(val regenerate: Boolean = false)

/** The account an invite code belongs to. */
data class InviteCodeQueryRequest(val inviteCode: String)
data class InviteCodeQueryResponse(val uid: String? = null, val name: String? = null)

@Auth(style = AuthStyle.BASIC)
interface InviteService {
    @PUT("v1/invitation/code")
    suspend fun inviteCode(@Body body: InviteCodeRequest): BaseResponse<InviteCodeResponse>

    @PUT("v1/invitation/query")
    suspend fun queryInviteCode(@Body body: InviteCodeQueryRequest): BaseResponse<InviteCodeQueryResponse>
}

/** The chat server's invite-code endpoints. */
class InviteRepo @Inject constructor() {
    @Inject
    @ChativeHttpClientModule.Chat
    lateinit var httpClient: ChativeHttpClient

    private val service: InviteService get() = httpClient.getService(InviteService::class.java)

    suspend fun getInviteCode(regenerate: Boolean) = service.inviteCode(InviteCodeRequest(regenerate))

    suspend fun queryInviteCode(code: String) = service.queryInviteCode(InviteCodeQueryRequest(code))
}
