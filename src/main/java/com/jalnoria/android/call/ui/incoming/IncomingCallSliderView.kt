/*
 * Hosts IncomingCallSlider in a View layout. View and window visibility callbacks copy isShown
 * into Compose state, and that state is passed as animateIdle, so idle animation runs only while
 * the view is actually on screen. Answer and decline taps reach the nullable callbacks through
 * wrapper lambdas.
 */
package com.jalnoria.android.call.ui.incoming

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.widget.JalnoriaComposeView
import com.jalnoria.android.call.R

/**
 * XML interop host for the incoming-call swipe slider.
 *
 * Forwards its enabled state and whether it is currently shown to
 * [IncomingCallSlider]; icons and strings are resolved inside the themed
 * composition.
 */
class IncomingCallSliderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : JalnoriaComposeView(context, attrs, defStyleAttr) {

    /**
     * Observes every touch dispatched to this view. Observation only — the event
     * is still passed to `super` untouched.
     */
    var touchObserver: ((MotionEvent) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchObserver?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }

    // It starts false, so idle animation stays off until a visibility callback reports the view as
    // shown.
    private var shownState: Boolean by mutableStateOf(false)

    // isShown also checks every ancestor, so a change on an ancestor (changedView) updates the
    // state correctly.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        shownState = isShown
    }

    // Window visibility changes, such as the app going to the background, arrive here and not
    // through onVisibilityChanged, so both overrides are needed to keep shownState current.
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        shownState = isShown
    }

    // Read only when the user answers, so it can be assigned or replaced after composition; if it
    // is null, answering does nothing.
    var onAnswer: (() -> Unit)? = null

    var onDecline: (() -> Unit)? = null

    @Composable
    override fun ThemedContent() {
        val phonePainter = painterResource(com.jalnoria.android.base.R.drawable.base_tabler_phone)
        val hangupPainter = painterResource(R.drawable.call_ic_hangup_glyph)
        val declineLabel = stringResource(R.string.call_slider_decline)
        val answerLabel = stringResource(R.string.call_slider_answer)
        val hint = stringResource(R.string.call_slider_hint)
        val modifier = Modifier.fillMaxWidth()
        // The lambdas read the current properties when invoked rather than capturing their values
        // during composition.
        val answerCb: () -> Unit = { onAnswer?.invoke() }
        val declineCb: () -> Unit = { onDecline?.invoke() }

        IncomingCallSlider(
            answerIcon = phonePainter,
            declineIcon = hangupPainter,
            declineLabel = declineLabel,
            answerLabel = answerLabel,
            hint = hint,
            onAnswer = answerCb,
            onDecline = declineCb,
            modifier = modifier,
            enabled = enabledState,
            animateIdle = shownState,
        )
    }
}
