package com.jalnoria.android.p2p.engine.io

import okio.Source

/**
 * 发送侧的数据句柄。包含文件元信息 + 按需拿输入流。
 */
interface FileSource {
    /** 显示用的文件名。 */
    val fileName: String

    /** 字节数。 */
    val size: Long

    /**
     * SHA-256 的 **hex 字符串**（64 字符）。
     */
    val sha256: String?

    /**
     * MIME 类型，如 "image/jpeg"/"application/octet-stream"。
     */
    val mimeType: String

    /**
     * 打开读通道。每调一次应返回一个新的 [Source]（不要缓存复用——okio Source 一次性消费）。
     */
    fun openRead(): Source
}
