/*
 * Shows toasts on the main thread for any caller. Null or blank text is dropped first. The toast
 * is then shown at once if the caller is already on the main looper, or posted to it otherwise.
 */
package com.jalnoria.android.base.widget

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.jalnoria.android.base.utils.application

/** Toasts from any thread; blank text shows nothing. */
object ToastUtil {
    private val main = Handler(Looper.getMainLooper())

    /**
     * The string resource is resolved on the calling thread, before any posting.
     */
    fun show(@StringRes resId: Int) = show(application.getString(resId))
    fun show(text: CharSequence?) = post(text, Toast.LENGTH_SHORT)
    fun showLong(@StringRes resId: Int) = showLong(application.getString(resId))
    fun showLong(text: CharSequence?) = post(text, Toast.LENGTH_LONG)

    private fun post(text: CharSequence?, duration: Int) {
        if (text.isNullOrBlank()) return
        val show = Runnable { Toast.makeText(application, text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else main.post(show)
    }
}
