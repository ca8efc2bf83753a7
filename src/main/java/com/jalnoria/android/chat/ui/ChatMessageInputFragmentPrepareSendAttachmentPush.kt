package com.jalnoria.android.chat.ui

import android.net.Uri
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.mediasend.MediaAttachmentStager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stages the file behind [uri] under its own attachment folder and sends it, with no text, as the
 * attachment of a message to this chat; the send job uploads it. What is typed stays in the composer.
 */
internal suspend fun ChatMessageInputFragment.prepareSendAttachmentPush(uri: Uri, mimeType: String, fileName: String) {
    val staged = withContext(Dispatchers.IO) { stageAttachment(this@prepareSendAttachmentPush, uri, uri.path.orEmpty(), mimeType, fileName) }
    if (staged is MediaAttachmentStager.StageResult.Failed) {
        L.w { "[ChatMessageInputFragment] attachment not staged: ${staged.reason}" }
        ToastUtil.showLong(R.string.file_unavailable)
        return
    }
    val timeStamp = System.currentTimeMillis()
    sendTextPush(
        (staged as MediaAttachmentStager.StageResult.Staged).info,
        timeStamp.toString(),
        chatViewModel.forWhat,
        timeStamp,
        "",
        emptyList(),
        Ref.ObjectRef<String?>(),
        false,
    )
}
