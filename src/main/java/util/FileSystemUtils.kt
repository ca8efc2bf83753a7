package util

import java.io.File

/** Small file and digest helpers of the attachment paths. */
object FileSystemUtils {
    fun getFileName(path: String?): String = path?.substringAfterLast(File.separatorChar).orEmpty()

    fun getLength(path: String?): Long = path?.let { File(it).length() } ?: 0L

    /** The bytes of a hex digest; null or odd-length input gives null. */
    fun decodeDigestHex(hex: String?): ByteArray? {
        if (hex == null || hex.length % 2 != 0) return null
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
