/*
 * Sends a recall for one of the user's own messages. It loads the stored message by id and rejects
 * the request when the message is missing or was sent by another account; it then builds a
 * TextMessage carrying a Recall and queues it as a push send job. Each rejection logs a warning
 * and emits false for the id to RecallResultTracker before returning. No success result is emitted
 * here.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.RecallResultTracker
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.Recall
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.wcdb

/**
 * Builds the warning for a lookup miss; it is passed inside a lambda to L.w.
 */
private fun notFoundMessage(messageId: String): String {
    return "Recall message failed, original message not found: $messageId"
}

/**
 * Puts the stored sender (fromWho) into the warning, so the mismatching account shows in the log.
 */
private fun senderMismatchMessage(messageModel: MessageModel): String {
    val realSource = messageModel.fromWho
    return "Recall message failed, the sender does not match, realSource:$realSource"
}

/**
 * Runs as an extension on the fragment so it can read chatViewModel and pushTextSendJobFactory.
 * The id is used both for the database lookup and as the first TextMessage argument.
 */
internal suspend fun ChatMessageInputFragment.submitRecallJob(id: String) {
    // 在数据库中查询要撤回的消息
    val messageModel = wcdb.message.getFirstObject(DBMessageModel.id.eq(id))
    // With no stored row for this id, nothing is queued; the caller only gets false through
    // RecallResultTracker.
    if (messageModel == null) {
        L.w { notFoundMessage(id) }
        RecallResultTracker.emitResult(id, false)
        return
    }

    // 判断发送者是否为自己
    if (messageModel.fromWho != globalServices.myId) {
        L.w { senderMismatchMessage(messageModel) }
        // 通知撤回失败
        RecallResultTracker.emitResult(id, false)
        return
    }

    // The recall travels as a new TextMessage from this account to the chat's current forWhat. All
    // three timestamps are set to the current time, the send type is Sending, and the original
    // message's expiresInSeconds is kept.
    val message = TextMessage(
        id,
        For.Account(globalServices.myId),
        chatViewModel.forWhat,
        System.currentTimeMillis(),
        System.currentTimeMillis(),
        System.currentTimeMillis(),
        SendType.Sending.rawValue,
        messageModel.expiresInSeconds,
        0,
        0,
        0,
        null,
    )

    // 取消息 id 的最后一位数字
    val oldMessageId = messageModel.id.lastOrNull().toString().toInt()
    // RealSource ties the recall to the original message through this account's id, the derived
    // oldMessageId and the original timeStamp and systemShowTimestamp.
    message.recall = Recall(
        RealSource(globalServices.myId, oldMessageId, messageModel.timeStamp, messageModel.systemShowTimestamp)
    )
    // Job parameters come from the conversation id in message.forWhat. The function returns once
    // the job is added, before any send happens.
    ApplicationDependencies.getJobManager().add(pushTextSendJobFactory.create(sendJobParameters(message.forWhat.id), message))
}
