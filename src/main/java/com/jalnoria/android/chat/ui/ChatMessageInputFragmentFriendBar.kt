package com.jalnoria.android.chat.ui

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The bar over the composer of a one-to-one chat with someone who is no friend: accept makes them
 * one on the server, ignore hides the bar. It follows the contact list while the page is shown.
 */
internal fun ChatMessageInputFragment.bindFriendBar() {
    binding.tvAccept.setOnClickListener {
        addFriendWait.show()
        val args = parentFragment?.arguments
        viewLifecycleOwner.lifecycleScope.launch {
            requestAddFriend(true, this@bindFriendBar, args?.getString("source_type").orEmpty(), args?.getString("source").orEmpty(), "accept")
        }
    }
    binding.tvIgnore.setOnClickListener { binding.clFriends.isVisible = false }
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ContactorUtil.contactsUpdate.collect(FriendCheckCollector(this@bindFriendBar, view))
        }
    }
    updateViewByFriendCheck()
}

/** Reads anew whether the peer is a friend (a group always counts as one) and shows the composer for it. */
fun ChatMessageInputFragment.updateViewByFriendCheck() {
    viewLifecycleOwner.lifecycleScope.launch {
        isFriend = isGroup || withContext(Dispatchers.IO) { isViewByFriend() }
        updateSubmitButtonView()
        refreshInputHint()
        updateBottomView()
    }
}

/** The hint of the text box: the confidential one while confidential messages are on here. */
fun ChatMessageInputFragment.refreshInputHint() {
    val confidential = !shouldHideConfidential && chatSettingViewModel.currentConversationSet?.confidential_mode == 1
    bindingOrNull()?.edittextInput?.setHint(if (confidential) R.string.chat_message_input_hint_confidential else R.string.chat_message_input_hint)
}

/** The friend bar shows while the peer is no friend. */
fun ChatMessageInputFragment.updateBottomView() {
    bindingOrNull()?.clFriends?.isVisible = !isFriend
}

/** Hides ([hideConfidential]) or shows the confidential toggle; a hidden one sends plain messages. */
fun ChatMessageInputFragment.updateConfidentialUI(hideConfidential: Boolean) {
    shouldHideConfidential = hideConfidential
    bindingOrNull()?.ivConfidential?.isVisible = !hideConfidential
    refreshInputHint()
}

/** True for an animated GIF, WebP or PNG (read from the file's header; blocking). */
fun ChatMessageInputFragment.detectAnimatedImage(filePath: String, mimeType: String): Boolean {
    val head = runCatching { File(filePath).inputStream().use { it.readNBytes(HEADER_BYTES) } }.getOrNull() ?: return false
    val text = String(head, Charsets.ISO_8859_1)
    return when {
        mimeType == "image/gif" || text.startsWith("GIF8") -> true
        text.startsWith("RIFF") && text.startsWith("WEBPVP8X", 8) -> head.size > 20 && head[20].toInt() and WEBP_ANIMATION_FLAG != 0
        text.startsWith("\u0089PNG") -> text.indexOf("acTL").let { it in 0 until text.indexOf("IDAT").let { idat -> if (idat < 0) head.size else idat } }
        else -> false
    }
}

private fun ChatMessageInputFragment.bindingOrNull() = if (view != null) binding else null

private const val HEADER_BYTES = 4096
private const val WEBP_ANIMATION_FLAG = 0x02
