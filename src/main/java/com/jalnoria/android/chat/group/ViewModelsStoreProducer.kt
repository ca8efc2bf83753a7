/*
 * Returns the ViewModelStore of a lazily resolved owner. The owner is computed only when the store
 * is first requested.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
