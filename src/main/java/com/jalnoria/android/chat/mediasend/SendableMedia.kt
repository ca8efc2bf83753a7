package com.jalnoria.android.chat.mediasend

import android.net.Uri
import com.jalnoria.android.selector.entity.LocalMedia

/** A reviewed media file ready to go out: what was picked, and where its content is read from. */
data class SendableMedia(val media: LocalMedia, val uri: Uri)
