package com.jalnoria.android.login.repo

import com.jalnoria.android.login.data.EmailVerifyData
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.requests.ProfileRequestBody
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The sign-in calls, over the chat client. */
class LoginRepo @Inject constructor() {

    @Inject
    @ChativeHttpClientModule.Chat
    lateinit var httpClient: ChativeHttpClient

    private val service: LoginService by lazy { httpClient.getService(LoginService::class.java) }

    /** Sends a verification code to [email] or, when it is null, to [phone]. */
    suspend fun requestCode(email: String?, phone: String?): BaseResponse<Any> =
        service.requestCode(CodeRequestBody(email, phone))

    suspend fun verifyCode(email: String?, phone: String?, code: String): BaseResponse<EmailVerifyData> =
        service.verifyCode(CodeVerifyBody(email, phone, code))

    /**
     * Signs this device in: [authorization] (Basic account:password) becomes its credential,
     * [phone] is the verified one-time code that vouches for it.
     */
    suspend fun signIn(
        phone: String,
        authorization: String,
        signalingKey: String,
        pin: String,
        regId: Int,
        transferProof: String?,
    ): BaseResponse<Any> =
        service.signIn(authorization, phone, SignInBody(signalingKey, pin, regId, transferProof))

    /** Renews the identity key with [json], a RenewIdentityKeyRequestBody as JSON. */
    suspend fun renewIdentityKey(json: String): BaseResponse<Any> =
        service.renewIdentityKey(json.toRequestBody("application/json".toMediaType()))

    /** Re-sends the signed-in profile as it stands, so the server's copy follows this device. */
    suspend fun setProfile(): BaseResponse<Any> =
        httpClient.httpService.fetchSetProfile(ProfileRequestBody(null, null))
}
