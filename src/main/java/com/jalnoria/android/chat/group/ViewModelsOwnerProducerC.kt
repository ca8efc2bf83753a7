/*
 * Wraps ownerProducer so that each call forwards to it. Repeated calls may therefore yield
 * different owners if the lambda does.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProducerC(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
