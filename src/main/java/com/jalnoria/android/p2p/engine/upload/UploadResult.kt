package com.jalnoria.android.p2p.engine.upload

/** One finished upload: what the sink reported, the bytes and digest seen, the reply headers. */
data class UploadResult(
    val fileId: String,
    val saveLocationHint: String,
    val bytesReceived: Long,
    val actualSha256: String,
    val extraHeaders: Map<String, String>,
)
