package com.jalnoria.android.selector.interfaces

import android.content.Context
import com.jalnoria.android.selector.entity.LocalMedia

/** What the media preview asks its host: a long press to download, and a delete from the previewed list. */
interface OnExternalPreviewEventListener {
    /** Returns true when the host handled the long press. */
    fun onLongPressDownload(context: Context, media: LocalMedia): Boolean

    fun onPreviewDelete(position: Int)
}
