package com.jalnoria.android.base.widget

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Creates a [WaitDialogHandle] for the fragment's activity, bound to the fragment's view lifecycle.
 */
fun Fragment.waitDialogHandle(): WaitDialogHandle {
    val activity = requireActivity() as ComponentActivity
    return WaitDialogHandle(activity, viewLifecycleOwner.lifecycle)
}

/**
 * Show a Compose wait dialog anchored to the Activity for the duration of [block].
 */
suspend fun <T> Activity.withWait(
    message: String = "",
    block: suspend () -> T
): T {
    // Main.immediate skips a redispatch when already on the main thread.
    val token = withContext(Dispatchers.Main.immediate) {
        ComposeDialogManager.showWait(this@withWait, message)
    }
    return try {
        block()
    } finally {
        // NonCancellable lets the dismiss run even after cancellation, which would otherwise make
        // withContext throw and leave the dialog showing.
        withContext(NonCancellable + Dispatchers.Main.immediate) {
            ComposeDialogManager.dismissWait(token)
        }
    }
}

/**
 * Declarative wait dialog for Compose. While [visible] is true a dialog is shown; when the
 * effect is disposed (a key changes or this composable leaves composition) the dialog is dismissed.
 *
 * If the current context is not a ComponentActivity, this is a no-op.
 */
@Composable
fun WaitDialogEffect(
    visible: Boolean,
    message: String = ""
) {
    val context = LocalContext.current
    val activity = context.getSafeActivity() as? ComponentActivity
    if (activity == null) return
    // A new activity gets a new handle.
    val handle = remember(activity) { WaitDialogHandle(activity) }
    DisposableEffect(handle, visible, message) {
        if (visible) handle.show(message)
        onDispose {
            // Uses the visible value from this effect run, so dismiss happens only when this run
            // called show.
            if (visible) handle.dismiss()
        }
    }
}
