/*
 * Supplies the owner's ViewModelStore on demand, deferring owner resolution until the first invoke
 * reads ownerDelegate.value.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsStoreProducerC(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
