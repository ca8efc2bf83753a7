/*
 * Reports soft keyboard changes to registered listeners. The insets listener compares the IME
 * visibility with the last value seen and notifies only when it changes. The animation callback
 * reports the end of each IME animation, passing that stored visibility. Listeners are called on
 * whatever thread delivers insets to this view.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/** A ConstraintLayout that tells its [KeyboardStateListener]s when the soft keyboard shows or hides, and when its animation ends. */
open class InsetAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    interface KeyboardStateListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
        fun onKeyboardAnimationEnded(isKeyboardVisible: Boolean)
    }

    private val listeners = mutableListOf<KeyboardStateListener>()
    private var keyboardVisible = false

    fun addKeyboardStateListener(listener: KeyboardStateListener) {
        listeners += listener
    }

    fun removeKeyboardStateListener(listener: KeyboardStateListener) {
        listeners -= listener
    }

    init {
        // Setting this listener replaces the view's default insets handling. The insets are passed
        // on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (visible != keyboardVisible) {
                keyboardVisible = visible
                // The listener list is copied first so a listener can add or remove listeners
                // while being notified.
                listeners.toList().forEach { if (visible) it.onKeyboardShown() else it.onKeyboardHidden() }
            }
            insets
        }
        // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets children of this layout receive the same
        // animation callbacks.
        ViewCompat.setWindowInsetsAnimationCallback(this, object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>) = insets

            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                // Only IME animations are reported. The visibility passed is the one last recorded
                // by the insets listener.
                if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) listeners.toList().forEach { it.onKeyboardAnimationEnded(keyboardVisible) }
            }
        })
    }
}
