package com.jalnoria.android.base.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Applies [JalnoriaTheme] to dialog content, following the system dark mode.
 */
@Composable
internal fun DialogTheme(content: @Composable () -> Unit) {
    JalnoriaTheme(
        darkTheme = isSystemInDarkTheme(),
        content = content,
    )
}

/**
 * Returns this Context as an [Activity] that is neither finishing nor destroyed, or null.
 * [ContextWrapper] chains are unwrapped to find the Activity.
 */
fun Context.getSafeActivity(): Activity? {
    fun Activity.isValid(): Boolean = !isFinishing && !isDestroyed

    // Activity is itself a ContextWrapper, so this branch must come before the wrapper branch.
    return when (this) {
        is Activity -> if (isValid()) this else null
        is ContextWrapper -> {
            var current: Context? = baseContext
            var found: Activity? = null
            // Walks base contexts until one is not a wrapper; the first Activity found wins.
            while (current is ContextWrapper) {
                if (current is Activity) {
                    found = current
                    break
                }
                current = current.baseContext
            }
            // Only the nearest Activity in the chain is checked; a finishing one yields null even
            // if an outer one exists.
            found?.takeIf(Activity::isValid)
        }
        else -> null
    }
}

/** A dialog shown through [ComposeDialogManager]; [dismiss] may be called more than once. */
interface ComposeDialog {
    /** False once the dialog has closed; a dialog that cannot tell reports true until dismissed by its owner. */
    val isShowing: Boolean get() = true

    fun dismiss()
}
