/*
 * Shows the accept and reject buttons for an incoming call in a View layout. The icon resource ids
 * come from layout attributes and are kept in Compose state. ThemedContent turns them into
 * painters and passes them, with the callbacks and enabled state, to IncomingCallControls. Every
 * touch goes to touchObserver before normal dispatch.
 */
package com.jalnoria.android.call.ui.incoming

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jalnoria.android.base.widget.JalnoriaComposeView
import com.jalnoria.android.call.R

class IncomingCallControlsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : JalnoriaComposeView(context, attrs, defStyleAttr) {

    // Zero means the icon is unset, which is also what getResourceId returns when the attribute is
    // missing.
    private var rejectIconRes by mutableIntStateOf(0)
    private var acceptIconRes by mutableIntStateOf(0)
    var onAccept: (() -> Unit)? = null
    var onReject: (() -> Unit)? = null

    init {
        // A view built in code has no attrs, so both ids stay 0 and nothing is drawn; only init
        // assigns them.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs, R.styleable.IncomingCallControlsView, 0, 0
            )
            rejectIconRes =
                ta.getResourceId(R.styleable.IncomingCallControlsView_icc_rejectIcon, 0)
            acceptIconRes =
                ta.getResourceId(R.styleable.IncomingCallControlsView_icc_acceptIcon, 0)
            ta.recycle()
        }
    }

    var touchObserver: ((MotionEvent) -> Unit)? = null

    // The observer sees each event first and cannot consume it, because the return value always
    // comes from super.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchObserver?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }

    @Composable
    override fun ThemedContent() {
        // Nothing to draw until both icons have been supplied.
        if (rejectIconRes == 0 || acceptIconRes == 0) return

        val rejectP = painterResource(rejectIconRes)
        val acceptP = painterResource(acceptIconRes)
        val modifier = Modifier.fillMaxWidth()
        // The wrappers read onReject and onAccept when tapped, so callbacks assigned after
        // composition still fire, and null makes a tap do nothing.
        val rejectCb: () -> Unit = { onReject?.invoke() }
        val acceptCb: () -> Unit = { onAccept?.invoke() }

        IncomingCallControls(
            rejectIcon = rejectP,
            acceptIcon = acceptP,
            onReject = rejectCb,
            onAccept = acceptCb,
            modifier = modifier,
            enabled = enabledState,
        )
    }
}
