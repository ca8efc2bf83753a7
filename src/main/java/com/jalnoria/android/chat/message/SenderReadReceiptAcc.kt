package com.jalnoria.android.chat.message

import org.jalnoria.app.database.models.MessageModel

/** One sender's unreceipted messages while a read receipt is planned: their times and the latest of them. */
data class SenderReadReceiptAcc(var maxMessage: MessageModel, val timeStamps: MutableList<Long>)
