package com.jalnoria.android.chat.jobs

import com.jalnoria.android.PushReadReceiptSendJobFactory
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ReadPosition
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * A read receipt job for [forWhat] in the terms the chat code keeps: [attempt] is the receipt's
 * mode number (0 normal, 1 a confidential message), [needPush] sends it to [recipientId] and
 * [syncReadStatus] tells this account's other devices.
 */
fun PushReadReceiptSendJobFactory.create(
    recipientId: String,
    forWhat: For,
    timeStamps: List<Long>,
    readPosition: ReadPosition,
    attempt: Int,
    needPush: Boolean = true,
    syncReadStatus: Boolean = false,
): PushReadReceiptSendJob = create(
    PushSendJob.sendParameters("receipt_${forWhat.id}"),
    recipientId,
    timeStamps,
    SignalServiceProtos.ReadPosition(
        groupId = readPosition.sessionId,
        readAt = readPosition.readAt,
        maxServerTimestamp = readPosition.lastDisplayPositionId,
        maxNotifySequenceId = readPosition.lastReadNotifySequenceId,
        maxSequenceId = readPosition.lastReadMessageSequenceId,
    ),
    SignalServiceProtos.Mode.forNumber(attempt),
    forWhat.id,
    needPush,
    syncReadStatus,
)
