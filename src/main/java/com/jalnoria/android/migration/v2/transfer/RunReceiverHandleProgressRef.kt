/*
 * Adapts ReceiverRoleEvents.onProgress into a plain (Float) -> Unit callback that passes each
 * value through unchanged.
 */
package com.jalnoria.android.migration.v2.transfer

/**
 * Forwards progress values to [ReceiverRoleEvents.onProgress].
 */
internal class RunReceiverHandleProgressRef(
    private val receiver: ReceiverRoleEvents,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        receiver.onProgress(progress)
    }
}
