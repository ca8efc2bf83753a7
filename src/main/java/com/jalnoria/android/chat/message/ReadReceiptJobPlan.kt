package com.jalnoria.android.chat.message

import org.jalnoria.app.database.models.MessageModel

/** Per-sender read receipt task: which timestamps to acknowledge and the position anchor. */
data class ReadReceiptJobPlan(
    val recipientId: String,
    val timeStamps: List<Long>,
    val maxMessage: MessageModel,
)
