/*
 * Handles external preview events: it turns down long-press download by returning false and takes
 * no action when a preview item is deleted.
 */
package com.jalnoria.android.chat.ui

import android.content.Context

import com.jalnoria.android.selector.entity.LocalMedia
import com.jalnoria.android.selector.interfaces.OnExternalPreviewEventListener

class PreviewEventListener : OnExternalPreviewEventListener {
    override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
        return false
    }

    override fun onPreviewDelete(position: Int) {
    }
}
