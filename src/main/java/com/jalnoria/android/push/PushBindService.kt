package com.jalnoria.android.push

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import retrofit2.http.Body
import retrofit2.http.PUT

data class PushBindRequest(val fcmToken: String)

/** Hands this device's push token to the chat server, which then pushes to it. */
@Auth(style = AuthStyle.BASIC)
interface PushBindService {
    @PUT("v1/accounts/fcm")
    suspend fun bind(@Body body: PushBindRequest): BaseResponse<Any>
}
