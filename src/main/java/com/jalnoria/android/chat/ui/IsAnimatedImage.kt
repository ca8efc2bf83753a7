/*
 * Treats a file as animated if flagged GIF; image MIME types go to the fragment's detector,
 * anything else is not animated.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.util.MediaUtil

/** GIF or animated image probe (delegates to [ChatMessageInputFragment.detectAnimatedImage]). */
internal fun isAnimatedImage(
    isGif: Boolean,
    mimeType: String,
    fragment: ChatMessageInputFragment,
    filePath: String
): Boolean = if (isGif) {
    true
} else if (MediaUtil.isImageType(mimeType)) {
    fragment.detectAnimatedImage(filePath, mimeType)
} else {
    false
}
