package com.jalnoria.android.chat.message

/**
 * 长文文件信息的轻量数据类，不包含 Attachment 大对象。
 */
data class LongTextFileInfo(
    val filePath: String,
    val messageId: String
)
