package com.jalnoria.android.chat.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Base64
import java.security.SecureRandom

/** Small shared helpers: random secrets for credentials, and the clipboard. */
object Util {

    /** A fresh random secret of [size] bytes, Base64-encoded (a password, a signaling key). */
    @JvmStatic
    fun getSecret(size: Int): String {
        val secret = ByteArray(size)
        SecureRandom().nextBytes(secret)
        return Base64.encodeToString(secret, Base64.NO_WRAP)
    }

    /** Puts [text] on the clipboard as plain text. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
