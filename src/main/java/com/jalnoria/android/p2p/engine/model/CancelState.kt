/*
 * Three string constants; CancelResponse.state is a plain String, so values outside these still
 * deserialize.
 */
package com.jalnoria.android.p2p.engine.model

/** [CancelResponse.state] 的取值。 */
object CancelState {
    const val ROLLED_BACK = "rolled_back"
    const val STOPPED = "stopped"
    const val TOO_LATE = "too_late"
}
