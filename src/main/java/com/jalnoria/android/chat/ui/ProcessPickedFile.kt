/*
 * Handles a file the user picked for a chat. It reads the size and copies the file to a temp file
 * on the IO dispatcher. Images and videos then go to the media selection screen, and every other
 * type goes to the file pre-send screen. Both screens get the conversation's confidential mode,
 * which is 0 when no settings are loaded. They also get whether to show the confidential toggle
 * and the conversation id.
 */
package com.jalnoria.android.chat.ui

import android.content.Intent
import android.net.Uri
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.mediasend.v2.MediaSelectionActivity
import com.jalnoria.android.chat.presend.FilePreSendActivity
import com.jalnoria.android.chat.util.MediaUtil
import com.jalnoria.android.selector.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatMessageInputFragment.processPickedFile(uri: Uri) {
    val fileSize = withContext(Dispatchers.IO) { FileUtil.getFileSize(uri) }
    // This is checked after the IO suspension because the fragment may have been detached while
    // the size was read. Without it, getString and requireContext below would fail.
    if (!isAdded || view == null) return
    // 200 MB upper limit for attachments
    if (fileSize >= 209_715_200L) {
        ToastUtil.showLong(getString(R.string.max_support_file_size_limit))
        return
    }

    // Any exception from copying becomes null, so an unreadable Uri shows the unavailable-file
    // toast instead of crashing.
    val copied = withContext(Dispatchers.IO) { runCatching { FileUtil.copyUriToFile(uri) }.getOrNull() }
    if (copied == null) {
        ToastUtil.showLong(R.string.file_unavailable)
        return
    }
    val filePath = copied.tempFile.absolutePath
    val originalFileName = copied.originalFileName
    val mimeType = FileUtil.getMimeTypeType(uri)
    if (MediaUtil.isImageType(mimeType) || MediaUtil.isVideoType(mimeType)) {
        val media = LocalMedia()
        media.realPath = filePath
        // An unknown mime type can only reach this branch if MediaUtil accepts null, so the empty
        // string is a fallback.
        media.mimeType = mimeType ?: ""
        media.fileName = originalFileName
        val intent = Intent(requireContext(), MediaSelectionActivity::class.java).also {
            it.putParcelableArrayListExtra("media", arrayListOf(media))
            it.putExtra(
                "confidential_mode",
                chatSettingViewModel.currentConversationSet?.confidential_mode
                    ?: 0
            )
            it.putExtra(
                "show_confidential_toggle",
                !shouldHideConfidential
            )
            it.putExtra("conversation_id", chatViewModel.forWhat.id)
        }
        mediaSelectActivityLauncher.launch(intent)
    } else {
        val intent = FilePreSendActivity.createIntent(
            requireContext(),
            filePath,
            originalFileName ?: "",
            mimeType ?: "",
            fileSize,
            chatSettingViewModel.currentConversationSet?.confidential_mode
                ?: 0,
            !shouldHideConfidential,
            chatViewModel.forWhat.id
        )
        filePreSendLauncher.launch(intent)
    }
}
