/*
 * Returns a copy of an envelope whose message-extra conversation id is set from the given account
 * or group, built by nested protobuf copies.
 */
package com.jalnoria.android.websocket.util

import com.jalnoria.android.websocket.api.util.transformGroupIdFromLocalToServer
import com.google.protobuf.ByteString
import jalnoria.android.messageserialization.For
import org.whispersystems.signalservice.internal.push.SignalServiceProtos
import org.whispersystems.signalservice.internal.push.copy

fun SignalServiceProtos.Envelope.copyWithMsgExtraConversationId(conversation: For): SignalServiceProtos.Envelope {
    return this.copy {
        // Protobuf messages are immutable, so each nested level is copied and reassigned to its
        // parent.
        this.msgExtra = this.msgExtra.copy {
            this.conversationId = this.conversationId.copy {
                when (conversation) {
                    is For.Account -> {
                        this.number = conversation.id
                    }

                    is For.Group -> {
                        // The group id is first converted from local to server form, then wrapped
                        // as bytes.
                        this.groupId = ByteString.copyFrom(conversation.id.transformGroupIdFromLocalToServer())
                    }
                }
            }
        }
    }
}
