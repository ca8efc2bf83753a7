package com.jalnoria.android.p2p.engine.io

import java.security.MessageDigest
import okio.HashingSink
import okio.Sink
import okio.Source
import okio.blackholeSink
import okio.buffer

/**
 * SHA-256（hex 输出）。
 */
object Sha256 {

    /** 对 [bytes] 重算 SHA-256 并小写 hex。 */
    fun hex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        return digest.toHex()
    }

    /**
     * 整个 [source] 读完算 hash，返回小写 hex。读完后关闭 [source]。
     * 流式校验走 [hashingSink] 更省内存。
     */
    fun hex(source: Source): String {
        // The blackhole discards the bytes and only the digest is kept, so memory stays bounded
        // whatever the source size.
        val hashing = HashingSink.sha256(blackholeSink())
        // Closing the buffer flushes its remaining bytes into hashing before the digest is read.
        source.use { src -> hashing.buffer().use { buf -> buf.writeAll(src) } }
        return hashing.hash.hex()
    }

    /**
     * 返回一个把 bytes 喂进去 [delegate] 的 sink，写入过程同时算 hash。
     */
    fun hashingSink(delegate: Sink): HashingSink = HashingSink.sha256(delegate)

    /**
     * Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so 32 bytes give 64 chars.
     */
    private fun ByteArray.toHex(): String = joinToString(separator = "") { "%02x".format(it) }
}
