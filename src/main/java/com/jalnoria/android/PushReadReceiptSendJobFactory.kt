/*
 * Dagger assisted factory building a PushReadReceiptSendJob from the caller's job parameters,
 * recipient, sent timestamps, read position, mode, conversation and two delivery switches.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import org.whispersystems.signalservice.internal.push.SignalServiceProtos

@AssistedFactory
interface PushReadReceiptSendJobFactory {
    /**
     * Identifiers keep the two Strings and the two Booleans apart, and each must match the job
     * constructor's identifier for that parameter.
     */
    fun create(
        @Assisted parameters: Job.Parameters,
        @Assisted("recipientId") recipientId: String,
        @Assisted messageSentTimestamps: List<Long>,
        @Assisted readPosition: SignalServiceProtos.ReadPosition,
        @Assisted mode: SignalServiceProtos.Mode,
        @Assisted("conversationId") conversationId: String,
        @Assisted("sendReceiptToSender") sendReceiptToSender: Boolean,
        @Assisted("sendSyncToSelf") sendSyncToSelf: Boolean,
    ): PushReadReceiptSendJob
}
