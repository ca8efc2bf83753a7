package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobmanager.impl.NetworkConstraint
import java.util.concurrent.TimeUnit

/** A send job of a conversation: one queue keeps its messages in order; retried for a day while the network is up. */
internal fun sendJobParameters(conversationId: String): Job.Parameters = Job.Parameters.Builder()
    .setQueue("send_$conversationId")
    .setLifespan(TimeUnit.DAYS.toMillis(1))
    .setMaxAttempts(-1)
    .addConstraint(NetworkConstraint.KEY)
    .build()
