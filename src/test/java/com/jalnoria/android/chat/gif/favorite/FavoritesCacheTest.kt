/*
 * Checks that seedFavoritesCache turns a plain GIF file into the cached ciphertext at the path
 * FavoriteEncryptedAttachmentProvider.encryptedFile gives for the attachment id. The test takes
 * the file apart by hand. Its last 32 bytes are an HMAC-SHA256 tag over everything before them.
 * That body starts with a 16-byte IV followed by AES-CBC ciphertext. The 64-byte key splits into
 * two halves: the first 32 bytes for AES and the last 32 for the MAC. A second seed for the same
 * id keeps the first file, and a short key or an absent source writes nothing.
 */
package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.media.FavoriteEncryptedAttachmentProvider
import java.io.File
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A favourite GIF's file is seeded into the ciphertext cache once, under its attachment key, and reads back whole. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesCacheTest {

    @Test
    fun seedingEncryptsUnderTheAttachmentKeyOnce() {
        // Set before the source file is made, so that application.cacheDir resolves to this
        // Robolectric application.
        application = RuntimeEnvironment.getApplication()
        val key = ByteArray(64) { it.toByte() }
        // 100,000 bytes is exactly 6,250 AES blocks, so PKCS5 adds a whole 16-byte pad block. The
        // cached file is therefore 16 + 100,016 + 32 = 100,064 bytes.
        val plain = ByteArray(100_000) { (it % 251).toByte() }
        val source = File(application.cacheDir, "gif").apply { writeBytes(plain) }

        seedFavoritesCache("att-1", key, source)
        val cached = FavoriteEncryptedAttachmentProvider.encryptedFile("att-1")
        val bytes = cached.readBytes()
        // The body is the IV plus the ciphertext, which is exactly what the tag in the last 32
        // bytes covers.
        val body = bytes.copyOfRange(0, bytes.size - 32)
        // The MAC key is the second half of the 64-byte key, taken at offset 32 with length 32.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, 32, 32, "HmacSHA256")) }.doFinal(body)
        assertArrayEquals(mac, bytes.copyOfRange(bytes.size - 32, bytes.size))
        // The AES-256 key is the first 32 bytes of the key, and the IV is the first 16 bytes of
        // the body.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, 0, 32, "AES"), IvParameterSpec(body, 0, 16)) }
        assertArrayEquals(plain, cipher.doFinal(body, 16, body.size - 16))

        // A cached ciphertext is kept; a short key or a missing source writes nothing.
        source.writeBytes(byteArrayOf(1))
        // The source is now one byte long. An overwrite would shrink the file to 16 + 16 + 32 = 64
        // bytes, so an unchanged length shows the old file was kept.
        seedFavoritesCache("att-1", key, source)
        assertEquals(bytes.size.toLong(), cached.length())
        // This key is 32 bytes, half the 64 the seed splits in two.
        seedFavoritesCache("att-2", ByteArray(32), source)
        seedFavoritesCache("att-3", key, File(application.cacheDir, "absent"))
        assertFalse(FavoriteEncryptedAttachmentProvider.encryptedFile("att-2").exists())
        assertFalse(FavoriteEncryptedAttachmentProvider.encryptedFile("att-3").exists())
    }
}
