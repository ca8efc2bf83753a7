package com.jalnoria.android.chat.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.jalnoria.android.base.utils.application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.random.Random

/** A new account's first avatar: a picture of one random colour, written to the cache. */
object AvatarUtil {
    private const val SIZE = 256

    /** Writes a random avatar as PNG under the cache and returns its path. */
    suspend fun generateRandomAvatarFile(): String = withContext(Dispatchers.IO) {
        val hue = Random.nextInt(360).toFloat()
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.HSVToColor(floatArrayOf(hue, 0.45f, 0.85f)))
        val file = File(application.cacheDir, "avatar_random_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        file.absolutePath
    }
}

/** Picked avatars are copied into the cache before upload; the copy goes once the server has it. */
object AvatarPickTempCleaner {
    fun deleteUploadedTemp(context: Context, path: String?) {
        val file = path?.let(::File) ?: return
        if (file.parentFile?.canonicalPath == context.cacheDir.canonicalPath) file.delete()
    }
}
