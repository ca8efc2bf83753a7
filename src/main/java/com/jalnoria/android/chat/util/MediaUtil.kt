/*
 * Sorts a mime type by its top-level prefix and reads a media file's pixel size without loading
 * its content: images through a bitmap decode of the bounds only, videos through their container
 * metadata.
 */
package com.jalnoria.android.chat.util

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

/** Mime-type checks and pixel sizes of picked media files. */
object MediaUtil {
    fun isImageType(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

    fun isVideoType(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true

    /** Width first, height second; 0 to 0 for other files or what cannot be read. */
    fun getMediaWidthAndHeight(filePath: String, mimeType: String?): Pair<Int, Int> = when {
        isImageType(mimeType) -> BitmapFactory.Options().run {
            // Only the header is decoded, so no pixel memory is allocated and decodeFile returns
            // null. The size lands in outWidth and outHeight, which are -1 when the file cannot be
            // decoded, hence the clamp to 0.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, this)
            outWidth.coerceAtLeast(0) to outHeight.coerceAtLeast(0)
        }
        // Any failure to open the source, such as a missing file, gives 0 to 0; a missing or
        // non-numeric tag zeroes only that side.
        isVideoType(mimeType) -> runCatching {
            MediaMetadataRetriever().use { retriever ->
                retriever.setDataSource(filePath)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                width to height
            }
        }.getOrDefault(0 to 0)
        else -> 0 to 0
    }
}
