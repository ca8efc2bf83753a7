/*
 * Adapts a ViewModelStoreOwner lambda into a class. Each invoke calls the wrapped lambda again
 * rather than caching its result.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
