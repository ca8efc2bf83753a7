/*
 * Sends messages and attachments to the signal API over HTTP. MessageService declares the two
 * routes, and MessageSendRepository calls them through the signal client. send turns a 401 or 403
 * into a SessionAuthGuard report plus AuthorizationFailedException, and a non-success envelope
 * into SendRefusedException. uploadAttachment refuses only on a non-success envelope or a missing
 * id.
 */
package com.jalnoria.android.network.signal

import com.jalnoria.android.chat.websocket.SessionAuthGuard
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import com.jalnoria.android.websocket.api.services.SendRefusedException
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.android.websocket.internal.push.SendMessageResponse
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Where the server stored an uploaded attachment. */
data class UploadedAttachment(val id: String, val location: String? = null)

interface MessageService {
    @Auth(style = AuthStyle.BASIC)
    @POST("v1/attachments")
    suspend fun uploadAttachment(@Body body: RequestBody): BaseResponse<UploadedAttachment>


    @Auth(style = AuthStyle.BASIC)
    @PUT("v1/messages/{destination}")
    suspend fun sendMessage(@Path("destination") destination: String, @Body list: OutgoingPushMessageList): BaseResponse<SendMessageResponse>
}

/** Sends messages over HTTP, for when the chat-data socket is not open. */
@Singleton
class MessageSendRepository @Inject constructor(
    @ChativeHttpClientModule.SignalApi private val signalApiClient: ChativeHttpClient,
    private val sessionAuthGuard: Lazy<SessionAuthGuard>,
) {
    private val service get() = signalApiClient.getService(MessageService::class.java)

    suspend fun send(list: OutgoingPushMessageList): SendMessageResponse {
        val response = try {
            // The destination path segment is taken from the list itself, so it always matches the
            // body being sent.
            service.sendMessage(list.destination, list)
        } catch (e: NetworkException) {
            if (e.errorCode == 401 || e.errorCode == 403) {
                sessionAuthGuard.get().onAuthRejected("httpSend")
                throw AuthorizationFailedException(e.errorCode, e.message)
            }
            throw e
        }
        if (!response.isSuccess) throw SendRefusedException(response.status, response.reason.orEmpty())
        // A success without data yields an empty SendMessageResponse rather than null.
        return response.data ?: SendMessageResponse()
    }

    /** Stores the encrypted bytes of an attachment; returns the id the server gave them. */
    suspend fun uploadAttachment(cipher: ByteArray): String {
        // The ciphertext goes up as an opaque octet-stream body.
        val response = service.uploadAttachment(cipher.toRequestBody("application/octet-stream".toMediaType()))
        // A successful envelope without an id is refused too, with the envelope's status and
        // reason.
        return response.data?.id?.takeIf { response.isSuccess } ?: throw SendRefusedException(response.status, response.reason.orEmpty())
    }
}
