/*
 * Calls ownerProducer on every invocation and returns its result, without caching the owner.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducerStoreOwner(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
