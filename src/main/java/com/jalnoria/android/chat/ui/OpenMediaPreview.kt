package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.media.AttachmentPreview
import com.jalnoria.android.chat.media.MediaPreviewActivity
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getRelevantAttachment
import com.jalnoria.android.chat.message.isConfidential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens the media preview on the conversation's pictures and videos at [message]'s (a confidential one's alone, deleted once viewed); nothing while its file is not on the device. */
internal suspend fun ChatMessageListFragment.openMediaPreview(message: TextChatMessage) {
    val attachment = getRelevantAttachment(message) ?: return
    val (media, index) = withContext(Dispatchers.IO) {
        mediaListInfo(message.isConfidential, message, this@openMediaPreview, AttachmentPreview.localMediaFor(attachment).realPath)
    }
    if (index < 0 || index >= media.size) return
    MediaPreviewActivity.viewLifecycle = PreviewBridgeViewLifecycle(message, this)
    startActivity(MediaPreviewActivity.intent(requireContext(), media, index))
}
