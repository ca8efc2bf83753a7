/*
 * Encrypts an already-downloaded attachment into the favorites cache with its per-attachment key,
 * and skips the work when a non-empty cache file already exists.
 */
package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.media.FavoriteEncryptedAttachmentProvider
import com.jalnoria.android.chat.util.FileEncryptionUtil

import java.io.File

/**
 * 用 per-attachment key 把已落盘的源文件加密写入 `favorites` 密文缓存。
 *
 * 目标密文已存在且非空时跳过；源文件不存在时不做处理。任何异常仅记日志。
 */
internal fun seedFavoritesCache(attachmentId: String, key: ByteArray, sourceFile: File) {
    // An empty id or a key shorter than 64 bytes returns silently; a 32-byte key, for example,
    // stops here.
    if (attachmentId.isEmpty() || key.size < 64) return
    try {
        val encrypted = FavoriteEncryptedAttachmentProvider.encryptedFile(attachmentId)
        // Keeping a non-empty cache file means repeated calls don't re-encrypt; an empty file is
        // written again.
        if (encrypted.exists() && encrypted.length() > 0L) return
        if (!sourceFile.exists()) return
        FileEncryptionUtil.encryptFile(sourceFile, encrypted, key)
    } catch (e: Exception) {
        L.w { "[FavoriteWrite] seed favorites cache failed attachmentId=$attachmentId: ${e.message}" }
    }
}
