/*
 * Fetches the viewModelStore from ownerDelegate. Reading its value resolves the lazy owner on the
 * first call.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsStoreProducerB(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
