package com.jalnoria.android.chat.gif

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URL
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A GIF to send: one the GIF service serves at [FromUrl.url], or a favourite already on the device. */
sealed interface GifSendInput {
    data class FromUrl(val url: String, val width: Int, val height: Int) : GifSendInput
    data class FromFavorite(val uri: String, val width: Int, val height: Int) : GifSendInput
}

/** Turns a picked GIF into a local file the composer sends as an attachment. */
class GifSendUseCase @Inject constructor(@ApplicationContext private val ctx: Context) {

    /** A favourite is sent from where it is; a remote GIF is fetched once into the cache first. */
    suspend fun resolveSendable(input: GifSendInput): Uri = when (input) {
        is GifSendInput.FromFavorite -> Uri.parse(input.uri)
        is GifSendInput.FromUrl -> withContext(Dispatchers.IO) {
            val name = MessageDigest.getInstance("SHA-256").digest(input.url.toByteArray()).joinToString("") { "%02x".format(it) }
            val file = File(File(ctx.cacheDir, "gif").apply { mkdirs() }, "$name.gif")
            if (!file.isFile || file.length() == 0L) {
                val part = File(file.path + ".part")
                URL(input.url).openStream().use { stream -> part.outputStream().use { stream.copyTo(it) } }
                check(part.renameTo(file)) { "could not store ${input.url}" }
            }
            Uri.fromFile(file)
        }
    }
}
