package com.jalnoria.android.test

import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.network.group.GroupRepo
import javax.inject.Inject

/**
 * The debug screen's message helper (setting.TestActivity): sends test messages through the text
 * send job to an account or a group. Its callers are not written yet, so it holds only what its
 * factory hands it.
 */
class MessageTestUtil @Inject constructor(
    private val groupRepo: GroupRepo,
    private val pushTextSendJobFactory: PushTextSendJobFactory,
)
