package com.jalnoria.android.chat.cryptonew

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT

/** The identity key of this account on the chat server. */
internal interface KeysService {
    /** [authorization] is the device credential being signed in, not yet stored. */
    @Auth(style = AuthStyle.EXPLICIT)
    @PUT("v1/keys/identity")
    suspend fun putIdentity(@Header("Authorization") authorization: String, @Body body: IdentityKeyBody): BaseResponse<Any>
}

internal data class IdentityKeyBody(val identityKey: String)
