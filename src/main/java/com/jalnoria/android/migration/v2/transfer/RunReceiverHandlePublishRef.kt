/*
 * Wraps the top-level publishPromoting call as a stateless () -> Unit singleton.
 */
package com.jalnoria.android.migration.v2.transfer

/**
 * Function reference to [publishPromoting].
 */
internal object RunReceiverHandlePublishRef : () -> Unit {
    override fun invoke() {
        publishPromoting()
    }
}
