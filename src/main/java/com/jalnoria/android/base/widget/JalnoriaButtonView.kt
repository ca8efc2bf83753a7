/*
 * Hosts the Compose button inside a classic View, so XML layouts and View click listeners can use
 * it. XML attributes are read once into Compose state fields, and the public setters write those
 * same states. Because ThemedContent reads the states, any change recomposes the button without an
 * explicit invalidate. Clicks go only through performClick, which checks the enabled flag and then
 * the click gate. Accessibility sees the host View as a single Button, since the inner Compose
 * semantics are cleared.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.core.content.withStyledAttributes
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.JalnoriaButtonDefaults
import com.jalnoria.android.base.ui.compose.JalnoriaButtonSize
import com.jalnoria.android.base.ui.compose.JalnoriaButtonVariant

/**
 * View wrapper around the Compose [JalnoriaButton]. Configured via `android:text`, `app:jalnoria_buttonSize` and
 * `app:jalnoria_buttonVariant`. Clicks go through the standard View click listeners, debounced by
 * [JalnoriaButtonDefaults.ClickGate].
 */
class JalnoriaButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : JalnoriaComposeView(context, attrs, defStyleAttr) {

    /**
     * Snapshot state, so writes from the setters below are picked up by ThemedContent on the next
     * recomposition.
     */
    private var textState: String by mutableStateOf("")
    private var sizeState: JalnoriaButtonSize by mutableStateOf(JalnoriaButtonSize.XL)
    private var variantState: JalnoriaButtonVariant by mutableStateOf(JalnoriaButtonVariant.Primary)
    private val clickGate = JalnoriaButtonDefaults.ClickGate()

    init {
        if (attrs != null) {
            context.withStyledAttributes(attrs, R.styleable.JalnoriaButtonView) {
                // Goes through the text property rather than textState, so the content description
                // is seeded as well.
                text = getText(R.styleable.JalnoriaButtonView_android_text) ?: ""
                // An attribute value of 1 selects M, and an absent attribute falls back to
                // DEFAULT_SIZE 3, which is XL; an absent variant falls back to index 0, which is
                // Primary.
                sizeState = SIZES[getInt(R.styleable.JalnoriaButtonView_jalnoria_buttonSize, DEFAULT_SIZE)]
                variantState = VARIANTS[getInt(R.styleable.JalnoriaButtonView_jalnoria_buttonVariant, 0)]
                isClickable = getBoolean(R.styleable.JalnoriaButtonView_android_clickable, true)
                isFocusable = getBoolean(R.styleable.JalnoriaButtonView_android_focusable, true)
            }
        } else {
            isClickable = true
            isFocusable = true
        }
    }

    var text: CharSequence
        get() = textState
        set(value) {
            val previous = textState
            textState = value.toString()
            // The description follows the text only while it is unset or still equals the previous
            // text, so a caller's own description survives. For example, changing "OK" to "Save"
            // updates a description of "OK", but a description of "Confirm" stays.
            if (contentDescription == null || contentDescription == previous) contentDescription = textState
        }

    var size: JalnoriaButtonSize
        get() = sizeState
        set(value) {
            sizeState = value
        }

    var variant: JalnoriaButtonVariant
        get() = variantState
        set(value) {
            variantState = value
        }

    /**
     * Pairs with the cleared Compose semantics, so accessibility services announce one Button
     * node.
     */
    override fun getAccessibilityClassName(): CharSequence = Button::class.java.name

    override fun performClick(): Boolean {
        if (!isEnabled) return false
        // The enabled check comes first, so a disabled button never reaches the gate. A rejected
        // click returns false and no OnClickListener runs.
        if (!clickGate.tryAccept()) return false
        return super.performClick()
    }

    /**
     * With onClick null, the inner button has no handler of its own. The superclass's enabledState
     * and hostInteractionSource drive its enabled and interaction visuals.
     */
    @Composable
    override fun ThemedContent() {
        // `clearAndSetSemantics {}` wipes the inner Compose semantics; the host View reports itself as a Button.
        JalnoriaButton(
            text = textState,
            onClick = null, // gating is handled by `performClick()`
            enabled = enabledState,
            size = sizeState,
            variant = variantState,
            modifier = Modifier.clearAndSetSemantics {},
            interactionSource = hostInteractionSource,
        )
    }

    /**
     * DEFAULT_SIZE must stay equal to the index of XL in SIZES. Both arrays must follow the order
     * of the integer values declared for the XML attributes.
     */
    private companion object {
        /** Index of [JalnoriaButtonSize.XL] in [SIZES]; default for `app:jalnoria_buttonSize`. */
        const val DEFAULT_SIZE = 3 // JalnoriaButtonSize.XL

        // Indexed by the XML attribute's integer value.
        val SIZES = arrayOf(
            JalnoriaButtonSize.S, JalnoriaButtonSize.M, JalnoriaButtonSize.L, JalnoriaButtonSize.XL,
        )
        val VARIANTS = arrayOf(
            JalnoriaButtonVariant.Primary,
            JalnoriaButtonVariant.Secondary,
            JalnoriaButtonVariant.Danger,
            JalnoriaButtonVariant.Success,
            JalnoriaButtonVariant.Text,
        )
    }
}
