package com.jalnoria.android.login.repo

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import javax.inject.Inject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/** Links an email address or a phone number to the signed-in account, confirmed by a code. */
class BindRepo @Inject constructor() {

    @Inject
    @ChativeHttpClientModule.Chat
    lateinit var httpClient: ChativeHttpClient

    private val service: BindService by lazy { httpClient.getService(BindService::class.java) }

    suspend fun requestCode(email: String?, phone: String?): BaseResponse<Any> =
        service.requestCode(CodeRequestBody(email, phone))

    suspend fun confirm(email: String?, phone: String?, code: String): BaseResponse<Any> =
        service.confirm(CodeVerifyBody(email, phone, code))

    @Auth(style = AuthStyle.JWT)
    internal interface BindService {
        @POST("v1/accounts/bind/code")
        suspend fun requestCode(@Body body: CodeRequestBody): BaseResponse<Any>

        @PUT("v1/accounts/bind")
        suspend fun confirm(@Body body: CodeVerifyBody): BaseResponse<Any>
    }
}
