package com.jalnoria.android.chat.message

import jalnoria.android.messageserialization.model.Attachment

/**
 * 用于复制文件的数据类
 */
data class FileInfoForCopy(
    val filePath: String,
    val fileName: String,
    val attachment: Attachment,
    val messageId: String
)
