/*
 * Turns an owner-producing lambda into a function object. Every invoke delegates to ownerProducer
 * anew, with no caching.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProducerB(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
