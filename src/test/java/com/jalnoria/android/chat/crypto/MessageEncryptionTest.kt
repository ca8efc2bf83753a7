/*
 * Seals one fixed JSON payload with Alice's encryptor for the given recipient keys, then opens it
 * with various accounts. The first test checks that each listed recipient recovers the payload and
 * that Bob's wrapped message key unwraps on the call-key path as on the plain one. The second test
 * maps each kind of misuse to its DtProtoException subtype: a recipient who is not listed, a
 * different identity under Bob's id, a wrong sender key, a swapped cipher text, an empty recipient
 * map and an unknown version.
 */
package com.jalnoria.android.chat.crypto

import com.google.gson.Gson
import com.jalnoria.android.chat.cryptonew.EncryptedContent
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.util.NewMessageEncryptor
import jalnoria.android.messageserialization.For
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uniffi.dtproto.DtProtoException

/** Content sealed by the sender's encryptor opens for each recipient, and for nobody else. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageEncryptionTest {
    private val gson = Gson()
    /**
     * Each MemoryAccount generates its own identity pair, so every account here holds different
     * keys.
     */
    private val alice = MemoryAccount("alice")
    private val bob = MemoryAccount("bob")
    private val plain = """{"dataMessage":{"body":"hello"}}""".toByteArray()

    /**
     * The encryptor returns JSON bytes; parsing them into EncryptedContent gives access to the
     * per-recipient keys, the message key and the cipher text.
     */
    private fun seal(keys: Map<String, String>): EncryptedContent {
        val bytes = NewMessageEncryptor(EncryptionDataManager(alice), gson).encryptContent(plain, For.Account("bob"), keys)
        return gson.fromJson(String(bytes), EncryptedContent::class.java)
    }

    @Test
    fun sealedContentOpensForEachRecipientWithTheSendersSignature() {
        val sealed = seal(mapOf("bob" to bob.publicKey, "alice" to alice.publicKey))
        // Bob opens the content and checks the signature against Alice's public key.
        assertArrayEquals(plain, EncryptionDataManager(bob).decrypt(sealed, alice.publicKey))
        // Alice, listed as a recipient, opens her own content with a null sender key.
        assertArrayEquals(plain, EncryptionDataManager(alice).decrypt(sealed, null))
        // The wrapped message key is what an E2EE call's key is: the call path unwraps it alike.
        val callKey = NewMessageEncryptor(EncryptionDataManager(bob), gson).decryptCallKey(sealed.eKeys.getValue("bob"), sealed.eMKey)
        // Alice cannot unwrap Bob's entry, and the call-key path answers null instead of throwing.
        assertNull(NewMessageEncryptor(EncryptionDataManager(alice), gson).decryptCallKey(sealed.eKeys.getValue("bob"), sealed.eMKey))
        assertArrayEquals(callKey, EncryptionDataManager(bob).decryptKey(sealed.eKeys.getValue("bob"), sealed.eMKey))
    }

    @Test
    fun wrongKeysAndForgedSendersFail() {
        val sealed = seal(mapOf("bob" to bob.publicKey))
        val carol = MemoryAccount("carol")
        // Carol has no entry among the wrapped keys, which counts as a parameter error rather than
        // a decryption failure.
        assertThrows(DtProtoException.ParamsException::class.java) { EncryptionDataManager(carol).decrypt(sealed, alice.publicKey) }
        // Another identity under bob's account id: the message key does not open.
        val impostor = MemoryAccount("bob")
        assertThrows(DtProtoException.DecryptMessageDataException::class.java) { EncryptionDataManager(impostor).decrypt(sealed, null) }
        // Bob's keys open the content, but Carol's key does not verify Alice's signature.
        assertThrows(DtProtoException.VerifySignatureException::class.java) { EncryptionDataManager(bob).decrypt(sealed, carol.publicKey) }
        // A cipher text taken from a second sealing does not match this content's signature.
        val tampered = sealed.copy(cipherText = seal(mapOf("bob" to bob.publicKey)).cipherText)
        assertThrows(DtProtoException.VerifySignatureException::class.java) { EncryptionDataManager(bob).decrypt(tampered, alice.publicKey) }
        // Sealing with no recipients fails at once, before any decryption.
        assertThrows(DtProtoException.ParamsException::class.java) { seal(emptyMap()) }
        assertThrows(DtProtoException.VersionException::class.java) { EncryptionDataManager(bob).decrypt(sealed.copy(version = 2), null) }
    }
}
