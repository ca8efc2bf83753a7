package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData

/** What multi-select hands to forward or save to notes: the forwards, their summary and where they came from. */
data class ForwardContextData(
    val content: String,
    val forwardContexts: List<ForwardContext>,
    val scene: ForwardNoticeData.Scene,
    val sourceConversation: For?,
    val sourceAuthorIds: List<String>,
    val messageCount: Int?,
    val combinedForwardMode: CombinedForwardMode,
    val carriesForeignContent: Boolean,
)
