package com.jalnoria.android.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/** The composer's text field; it also takes images and stickers that the keyboard commits. */
class RichContentEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    /** Called with the content the keyboard sends; returns true when it was taken. */
    var onRichContent: ((InputContentInfoCompat) -> Boolean)? = null

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        val listener = onRichContent ?: return connection
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                runCatching { info.requestPermission() }
            }
            listener(info)
        }
    }
}
