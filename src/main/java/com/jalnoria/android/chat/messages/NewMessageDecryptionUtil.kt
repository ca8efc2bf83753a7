package com.jalnoria.android.chat.messages

import android.util.Base64
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.models.DBPublicKeyInfoModel
import org.jalnoria.app.database.wcdb
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Opens an envelope's content: the sealed content ([EncryptedContent]) is decrypted with this
 * account's identity (checking the sender's signature when its key is known here) and read as the
 * content message the sender wrote. Null when it cannot be opened.
 */
@Singleton
class NewMessageDecryptionUtil @Inject constructor(
    private val encryptionDataManager: EncryptionDataManager,
    private val gson: Gson,
) {
    fun decrypt(envelope: Envelope): SignalServiceProtos.Content? {
        if (envelope.type != SignalServiceProtos.Envelope.CIPHERTEXT) {
            L.w { "[Decrypt] envelope type ${envelope.type} is not handled" }
            return null
        }
        return try {
            val sealed = gson.fromJson(String(Base64.decode(envelope.content.orEmpty(), Base64.NO_WRAP), Charsets.UTF_8), EncryptedContent::class.java)
                ?: return null
            val senderKey = wcdb.publicKeyInfo.getFirstObject(DBPublicKeyInfoModel.uid.eq(envelope.source))?.identityKey
            val plain = encryptionDataManager.decrypt(sealed, senderKey)
            NewSignalServiceMessageSender.gson.fromJson(String(plain, Charsets.UTF_8), SignalServiceProtos.Content::class.java)
        } catch (e: Exception) {
            L.w { "[Decrypt] cannot open ${envelope.guid} from ${envelope.source}: ${e.javaClass.simpleName} ${e.message}" }
            null
        }
    }
}
