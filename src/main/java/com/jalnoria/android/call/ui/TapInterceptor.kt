package com.jalnoria.android.call.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Detects a tap on the *initial* pass, alongside child gesture handlers.
 *
 * Events are observed on [PointerEventPass.Initial], so every pointer is seen
 * before children handle it. Only the up change of a recognised tap is
 * consumed; downs and moves are left untouched.
 *
 * A tap excludes multi-touch (more than one pressed pointer), movement past
 * touch slop (a swipe/scroll), and presses lasting the long-press timeout or longer.
 */
fun Modifier.tapInterceptor(
    enabled: Boolean = true,
    onTap: () -> Unit,
): Modifier {
    // When disabled, the receiver is returned unchanged and no pointer handling is attached.
    if (!enabled) return this
    return this.then(
        Modifier.pointerInput(Unit) {
            val longPressTimeoutMs = viewConfiguration.longPressTimeoutMillis
            val touchSlopPx = viewConfiguration.touchSlop
            awaitPointerEventScope {
                // Observe only Initial; only the up of a recognised tap is consumed.
                while (true) {
                    val first = awaitPointerEvent(PointerEventPass.Initial)
                    // Events with no pressed pointer (a leftover up or move) cannot start a tap,
                    // so the loop waits for the next event.
                    val down = first.changes.firstOrNull { it.pressed } ?: continue
                    var multiTouch = first.changes.count { it.pressed } > 1
                    var moved = false
                    var up: PointerInputChange? = null
                    val downPos = down.position
                    val downTime = down.uptimeMillis
                    // Track just this down's pointer until every finger is up.
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        if (event.changes.count { it.pressed } > 1) multiTouch = true
                        for (change in event.changes) {
                            if (!moved && change.id == down.id &&
                                (change.position - downPos).getDistance() > touchSlopPx
                            ) moved = true
                            // Only the first release of the tracked pointer is kept; a later
                            // re-press under the same id cannot replace it.
                            if (!change.pressed && change.id == down.id && up == null) up = change
                        }
                        // The gesture ends only when every finger is lifted, so a second finger
                        // that arrives late still cancels the tap.
                        if (event.changes.any { it.pressed }) continue else break
                    }
                    val ended = up
                    // The time check is strict. With a 500 ms timeout, an up at 499 ms is a tap
                    // and one at 500 ms is not.
                    if (!multiTouch && !moved && ended != null &&
                        ended.uptimeMillis - downTime < longPressTimeoutMs
                    ) {
                        // Consuming on the Initial pass marks the up as consumed before children
                        // see it.
                        ended.consume()
                        onTap()
                    }
                }
            }
        }
    )
}
