package com.jalnoria.android.websocket.api

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.protobuf.ByteString
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.signal.MessageSendRepository
import com.jalnoria.android.websocket.api.push.exceptions.AuthorizationFailedException
import com.jalnoria.android.websocket.api.services.NewMessagingService
import com.jalnoria.android.websocket.api.services.SendRefusedException
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import com.jalnoria.android.websocket.internal.push.SendMessageResponse
import com.jalnoria.android.websocket.util.ByteStringTypeAdapter
import jalnoria.android.messageserialization.For
import java.io.IOException
import javax.inject.Inject
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Sends a message's content to a conversation: encrypts it for the members' keys and hands it to
 * the server, over the chat-data socket when it is open and over HTTP otherwise.
 */
class NewSignalServiceMessageSender @Inject constructor(
    private val messagingService: NewMessagingService,
    private val maxEnvelopeSize: Long,
    private val messageEncryptor: INewMessageContentEncryptor,
    private val conversationManager: ConversationManager,
    private val messageSendRepository: MessageSendRepository,
) {
    /**
     * Sends [content] to [conversation] (to this account's own other devices when it is this
     * account). Throws [SendRefusedException] or [AuthorizationFailedException] when retrying
     * cannot help, another IOException when it may.
     */
    suspend fun sendContent(
        conversation: For,
        content: SignalServiceProtos.Content,
        timestamp: Long,
        notification: OutgoingPushMessage.Notification? = null,
    ): SendMessageResponse {
        val plain = gson.toJson(content).toByteArray(Charsets.UTF_8)
        val cipher = messageEncryptor.encryptContent(plain, conversation, conversationManager.getPublicKeys(conversation))
        if (cipher.size > maxEnvelopeSize) throw SendRefusedException(-1, "content of ${cipher.size} bytes exceeds $maxEnvelopeSize")
        val message = OutgoingPushMessage(
            type = SignalServiceProtos.Envelope.CIPHERTEXT,
            content = Base64.encodeToString(cipher, Base64.NO_WRAP),
            timestamp = timestamp,
            notification = notification,
        )
        val list = OutgoingPushMessageList(conversation.id, timestamp, listOf(message))
        return try {
            messagingService.send(list)
        } catch (e: SendRefusedException) {
            throw e
        } catch (e: AuthorizationFailedException) {
            throw e
        } catch (e: IOException) {
            L.i { "[MessageSender] socket send failed (${e.message}), sending over HTTP" }
            messageSendRepository.send(list)
        }
    }

    companion object {
        /** How content is written before it is encrypted, and read after it is decrypted. */
        val gson: Gson = GsonBuilder().registerTypeAdapter(ByteString::class.java, ByteStringTypeAdapter()).create()
    }
}
