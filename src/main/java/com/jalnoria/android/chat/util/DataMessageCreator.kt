/*
 * Maps a TextMessage onto the protobuf DataMessage it is sent as, field by field, changing nothing
 * except that it keeps a single reaction.
 */
package com.jalnoria.android.chat.util

import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import jalnoria.android.messageserialization.model.TextMessage
import javax.inject.Inject
import javax.inject.Singleton
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Builds the data message a chat message is sent as: its text and everything it carries. */
@Singleton
class DataMessageCreator @Inject constructor(@Suppress("UNUSED_PARAMETER") groupCryptoRepo: GroupCryptoRepo) {

    /**
     * Only the first of the message's reactions is sent, since the data message holds one; a null
     * or empty reaction list leaves reaction null. The message's timeStamp becomes the data
     * message's timestamp, and the expiry is carried in seconds.
     */
    fun createDataMessage(message: TextMessage): SignalServiceProtos.DataMessage =
        SignalServiceProtos.DataMessage(
            body = message.message,
            timestamp = message.timeStamp,
            expireTimer = message.expiresInSeconds,
            mode = message.mode,
            atPersons = message.atPersons,
            mentions = message.mentions,
            quote = message.quote,
            forwardContext = message.forwardContext,
            recall = message.recall,
            reaction = message.reactions?.firstOrNull(),
            screenShot = message.screenShot,
            sharedContact = message.sharedContact,
            attachments = message.attachment,
            criticalAlertType = message.criticalAlertType,
        )
}
