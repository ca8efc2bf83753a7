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
import com.jalnoria.android.chat.util.FileEncryptionUtil
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.AttachmentStatus
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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

    /**
     * Uploads each of [attachments] that has only its local file (no server id and no grant of a
     * stored file), encrypted under a new 64-byte key, and fills in its id, key, digest and hash.
     */
    suspend fun uploadAttachments(attachments: List<Attachment>?) = withContext(Dispatchers.IO) {
        for (attachment in attachments.orEmpty()) {
            if (attachment.id.isNotEmpty() || attachment.authorityId > 0) continue
            val plain = attachment.path?.let(::File)?.takeIf { it.isFile }
                ?: throw SendRefusedException(-1, "attachment ${attachment.localId} has no file to upload")
            val key = ByteArray(64).also(SecureRandom()::nextBytes)
            val encrypted = File(plain.parentFile, plain.name + ".upload")
            val cipher = try {
                FileEncryptionUtil.encryptFile(plain, encrypted, key)
                encrypted.readBytes()
            } finally {
                encrypted.delete()
            }
            val digest = MessageDigest.getInstance("SHA-256").digest(cipher)
            attachment.id = messageSendRepository.uploadAttachment(cipher)
            attachment.key = key
            attachment.digest = digest
            attachment.fileHash = digest.joinToString("") { "%02x".format(it) }
            attachment.status = AttachmentStatus.SUCCESS.code
        }
    }

    companion object {
        /** How content is written before it is encrypted, and read after it is decrypted. */
        val gson: Gson = GsonBuilder().registerTypeAdapter(ByteString::class.java, ByteStringTypeAdapter()).create()
    }
}
