package com.jalnoria.android.chat.cryptonew

import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.utils.Base64
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.crypto.IdentityKeyUtil
import com.jalnoria.android.network.BaseResponse
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPrivateKey
import org.signal.libsignal.protocol.ecc.ECPublicKey
import uniffi.dtproto.DtProtoException

/**
 * The account's identity key pair (kept in the user data) and the end-to-end encryption built on
 * it: message content sealed for the recipients' identity keys, and the keys wrapped the same way
 * (an E2EE call's key).
 */
@Singleton
class EncryptionDataManager @Inject constructor(private val userManager: StorageBoundUserManager) {

    /** The account's identity key pair; throws when none is stored. */
    val aciIdentityKey: IdentityKeyPair
        get() {
            val user = userManager.getUserData()
            val publicKey = user?.aciIdentityPublicKey
            val privateKey = user?.aciIdentityPrivateKey
            check(!publicKey.isNullOrEmpty() && !privateKey.isNullOrEmpty()) { "no identity key stored" }
            return IdentityKeyUtil.fromBase64(publicKey, privateKey)
        }

    /**
     * Publishes this device's identity key for the credential [baseAuth]. A new key pair is made and
     * stored once the server took it, unless [keepInstalledIdentity] and a pair is installed already.
     */
    suspend fun publishIdentity(baseAuth: String, keepInstalledIdentity: Boolean): BaseResponse<Any> {
        val installed = if (keepInstalledIdentity) runCatching { aciIdentityKey }.getOrNull() else null
        val pair = installed ?: IdentityKeyUtil.generateIdentityKeyPair()
        val response = globalServices.httpClient.getService(KeysService::class.java)
            .putIdentity(baseAuth, IdentityKeyBody(Base64.encodeBytesWithoutPadding(pair.publicKey.serialize())))
        if (response.status == 0 && installed == null) {
            userManager.update(true) {
                aciIdentityPublicKey = Base64.encodeBytes(pair.publicKey.serialize())
                aciIdentityPrivateKey = Base64.encodeBytes(pair.privateKey.serialize())
                aciIdentityKeyGenTime = System.currentTimeMillis()
            }
        }
        return response
    }

    /** Seals [content] for each recipient of [publicKeys] (account id -> Base64 identity key). */
    fun encrypt(content: ByteArray, publicKeys: Map<String, String>): EncryptedContent {
        if (publicKeys.isEmpty()) throw DtProtoException.ParamsException("no recipient keys")
        val messageKey = random(KEY_SIZE)
        val oneTime = ECKeyPair.generate()
        val eKeys = publicKeys.mapValues { (_, key) ->
            Base64.encodeBytes(aesGcm(Cipher.ENCRYPT_MODE, wrapKey(oneTime.privateKey, ECPublicKey(Base64.decode(key))), messageKey))
        }
        val cipherText = aesGcm(Cipher.ENCRYPT_MODE, messageKey, content)
        val eMKey = oneTime.publicKey.serialize()
        val signature = aciIdentityKey.privateKey.calculateSignature(cipherText + eMKey)
        return EncryptedContent(VERSION, Base64.encodeBytes(eMKey), eKeys, Base64.encodeBytes(cipherText), Base64.encodeBytes(signature))
    }

    /**
     * Opens [message] with this account's identity key. With [senderIdentityKey] (Base64) the
     * signature must be the sender's. Throws a [DtProtoException] saying what failed.
     */
    fun decrypt(message: EncryptedContent, senderIdentityKey: String?): ByteArray {
        if (message.version != VERSION) throw DtProtoException.VersionException("version ${message.version}")
        val account = userManager.getUserData()?.account
        val eKey = message.eKeys[account] ?: throw DtProtoException.ParamsException("not sealed for this account")
        val cipherText = Base64.decode(message.cipherText)
        if (senderIdentityKey != null) {
            val signed = cipherText + Base64.decode(message.eMKey)
            if (!ECPublicKey(Base64.decode(senderIdentityKey)).verifySignature(signed, Base64.decode(message.signature))) {
                throw DtProtoException.VerifySignatureException("signature is not the sender's")
            }
        }
        val messageKey = decryptKey(eKey, message.eMKey)
            ?: throw DtProtoException.DecryptMessageDataException("message key does not open with this identity")
        return try {
            aesGcm(Cipher.DECRYPT_MODE, messageKey, cipherText)
        } catch (e: GeneralSecurityException) {
            throw DtProtoException.DecryptMessageDataException(e.message ?: "content does not open")
        }
    }

    /** The key wrapped in [eKey] for this account, [eMKey] the one-time public key; null when it does not open. */
    fun decryptKey(eKey: String, eMKey: String): ByteArray? = try {
        aesGcm(Cipher.DECRYPT_MODE, wrapKey(aciIdentityKey.privateKey, ECPublicKey(Base64.decode(eMKey))), Base64.decode(eKey))
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun wrapKey(privateKey: ECPrivateKey, publicKey: ECPublicKey): ByteArray = ByteArray(KEY_SIZE).also {
        HKDFBytesGenerator(SHA256Digest()).apply {
            init(HKDFParameters(privateKey.calculateAgreement(publicKey), null, WRAP_INFO))
        }.generateBytes(it, 0, it.size)
    }

    private fun aesGcm(mode: Int, key: ByteArray, input: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        return if (mode == Cipher.ENCRYPT_MODE) {
            val iv = random(IV_SIZE)
            cipher.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
            iv + cipher.doFinal(input)
        } else {
            if (input.size < IV_SIZE) throw DtProtoException.BlobTooShort("${input.size} bytes")
            cipher.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, input, 0, IV_SIZE))
            cipher.doFinal(input, IV_SIZE, input.size - IV_SIZE)
        }
    }

    private fun random(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }

    private companion object {
        const val VERSION = 1
        const val KEY_SIZE = 32
        const val IV_SIZE = 12
        const val TAG_BITS = 128
        val WRAP_INFO = "message-key-wrap".toByteArray()
    }
}
