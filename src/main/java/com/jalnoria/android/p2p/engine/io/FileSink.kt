package com.jalnoria.android.p2p.engine.io

import com.jalnoria.android.p2p.engine.model.FileMetadata
import okio.Sink

/**
 * 接收侧的写入端。
 *
 * sink 只负责文件系统落点。
 */
interface FileSink {

    /**
     * 开始写入。返回一个 [Sink]，引擎把所有收到的字节 `write` 进去。
     */
    fun openWrite(meta: FileMetadata): Sink

    /**
     * 收完且 sha256 一致后调。落地语义由实现自定义。
     */
    fun finalizeFile(meta: FileMetadata, expectedSha256: String?): Result<String>

    /**
     * 传输失败时调。实现应该清理临时文件，不要让残留占磁盘。默认什么都不做。
     */
    fun discard(meta: FileMetadata) {}

    /**
     * reply 的 `headers` 字段里带的附加字段。没有特殊需求直接返回空 Map。
     */
    fun successHeaders(meta: FileMetadata): Map<String, String> = emptyMap()
}
