package com.jalnoria.android.websocket.api.services

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoria.android.base.session.AuthFailureSink
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.android.websocket.internal.push.SendMessageResponse
import dagger.Lazy
import javax.inject.Inject

/** Sends messages over the chat-data socket, as a request the server answers on the same socket. */
class NewMessagingService @Inject constructor(
    private val appWebSocketHelper: AppWebSocketHelper,
    private val authFailureSink: Lazy<AuthFailureSink>,
) {
    private val gson = Gson()

    /** Throws an IOException when the socket is closed or messaging is paused, so the caller may use HTTP. */
    suspend fun send(list: OutgoingPushMessageList): SendMessageResponse {
        val response = appWebSocketHelper.sendRequest("PUT", "/v1/messages/${list.destination}", gson.toJson(list))
        if (response.status == 401 || response.status == 403) {
            authFailureSink.get().onAuthRejected("wsSend")
            throw AuthorizationFailedException(response.status, response.message.orEmpty())
        }
        if (response.status != 200) throw NetworkException(response.status, response.message.orEmpty())
        val body: BaseResponse<SendMessageResponse>? = response.body?.let { gson.fromJson(it, RESPONSE_TYPE) }
        if (body == null || !body.isSuccess) throw SendRefusedException(body?.status ?: -1, body?.reason.orEmpty())
        return body.data ?: SendMessageResponse()
    }

    private companion object {
        val RESPONSE_TYPE = object : TypeToken<BaseResponse<SendMessageResponse>>() {}.type
    }
}

/** The server took the request but refused the message (e.g. not a member, unknown destination): no retry helps. */
class SendRefusedException(status: Int, reason: String) : NetworkException(status, reason)
