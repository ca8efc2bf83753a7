/*
 * Wraps Compose text inputs as Views. JalnoriaInputHostView holds the text in Compose state,
 * forwards edits to onQueryChanged and clears to onClear. It turns focusAndShowKeyboard calls into
 * a ticket that a LaunchedEffect reacts to. The two subclasses draw a clearable field and a search
 * bar, pass change and clear as callbacks, and attach the shared focusRequester so FocusEffect can
 * reach the field.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.jalnoria.android.base.ui.compose.input.JalnoriaClearableTextField
import com.jalnoria.android.base.ui.compose.input.JalnoriaSearchBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** What the View wrappers of the Compose inputs share: the text, its listeners and focus. */
abstract class JalnoriaInputHostView(context: Context, attrs: AttributeSet?) : AbstractComposeView(context, attrs) {
    protected var text by mutableStateOf("")
    protected val focusRequester = FocusRequester()
    /**
     * focusAndShowKeyboard increments this counter. Each new value restarts the effect in
     * FocusEffect.
     */
    private var focusTicket by mutableStateOf(0)
    private var onQueryChanged: (String) -> Unit = {}
    private var onClear: () -> Unit = {}

    /** The current text. */
    val query: String get() = text

    /**
     * Unlike user edits, which go through change, setQuery does not call onQueryChanged.
     */
    fun setQuery(value: String) { text = value }

    fun setOnQueryChanged(listener: (String) -> Unit) { onQueryChanged = listener }

    fun setOnClear(listener: () -> Unit) { onClear = listener }

    /** Focuses the field, then opens the soft keyboard on it. */
    fun focusAndShowKeyboard() { focusTicket++ }

    protected fun change(value: String) { text = value; onQueryChanged(value) }

    /**
     * Clearing first reports an empty query to onQueryChanged, then calls onClear.
     */
    protected fun clear() { text = ""; onQueryChanged(""); onClear() }

    @Composable
    protected fun FocusEffect() {
        // The effect also runs on first composition with a ticket of 0. That run is skipped so the
        // field is not focused just by being shown.
        LaunchedEffect(focusTicket) {
            if (focusTicket == 0) return@LaunchedEffect
            focusRequester.requestFocus()
            // findFocus gives the focused view inside this host. The host itself is the fallback
            // target for the keyboard.
            context.getSystemService(InputMethodManager::class.java)?.showSoftInput(findFocus() ?: this@JalnoriaInputHostView, 0)
        }
    }
}

class JalnoriaClearableInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : JalnoriaInputHostView(context, attrs) {
    @Composable
    override fun Content() {
        JalnoriaTheme(ownsWindow = false) {
            // The requester has to be attached to the field before FocusEffect calls requestFocus.
            JalnoriaClearableTextField(value = text, onValueChange = ::change, onClear = ::clear, modifier = Modifier.focusRequester(focusRequester))
        }
        FocusEffect()
    }
}

class JalnoriaSearchInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : JalnoriaInputHostView(context, attrs) {
    /**
     * JalnoriaSearchBar reads this as autoFocus. It stays true unless setAutoFocus(false) is
     * called.
     */
    private var focusOnStart by mutableStateOf(true)

    fun setAutoFocus(enabled: Boolean) { focusOnStart = enabled }

    @Composable
    override fun Content() {
        JalnoriaTheme(ownsWindow = false) {
            JalnoriaSearchBar(query = text, onQueryChange = ::change, onClear = ::clear, autoFocus = focusOnStart, focusRequester = focusRequester)
        }
        FocusEffect()
    }
}
