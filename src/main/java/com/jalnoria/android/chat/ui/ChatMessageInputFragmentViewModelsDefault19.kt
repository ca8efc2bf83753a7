/*
 * Returns the viewModelStore of the lazily resolved owner. The first invoke initialises
 * ownerDelegate, and later calls reuse that same owner.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatMessageInputFragmentViewModelsDefault19(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
