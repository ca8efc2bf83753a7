package com.jalnoria.android.login.repo

import com.jalnoria.android.login.data.EmailVerifyData
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import okhttp3.RequestBody
import retrofit2.http.Path

/** Sign-in calls: a code to an email or phone, its check, and signing this device in. */
internal interface LoginService {
    @Auth(style = AuthStyle.NONE)
    @POST("v1/auth/code")
    suspend fun requestCode(@Body body: CodeRequestBody): BaseResponse<Any>

    @Auth(style = AuthStyle.NONE)
    @POST("v1/auth/code/verify")
    suspend fun verifyCode(@Body body: CodeVerifyBody): BaseResponse<EmailVerifyData>

    /** [authorization] is the new device credential; the one-time code in the path vouches for it. */
    @Auth(style = AuthStyle.EXPLICIT)
    @PUT("v1/accounts/signin/{verificationCode}")
    suspend fun signIn(
        @Header("Authorization") authorization: String,
        @Path("verificationCode") verificationCode: String,
        @Body body: SignInBody,
    ): BaseResponse<Any>

    /** Replaces the account's identity key; [body] is the JSON of a RenewIdentityKeyRequestBody. */
    @Auth(style = AuthStyle.BASIC)
    @PUT("v1/accounts/identityKey")
    suspend fun renewIdentityKey(@Body body: RequestBody): BaseResponse<Any>
}

/** Either [email] or [phone] is set. */
internal data class CodeRequestBody(val email: String?, val phone: String?)

internal data class CodeVerifyBody(val email: String?, val phone: String?, val code: String)

internal data class SignInBody(
    val signalingKey: String,
    val pin: String,
    val registrationId: Int,
    val transferProof: String?,
)
