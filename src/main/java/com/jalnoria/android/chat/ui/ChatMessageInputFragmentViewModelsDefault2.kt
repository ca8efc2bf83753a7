/*
 * Gives the view-model store from the owner held in ownerDelegate. Reading value resolves the Lazy
 * once; every later invoke uses the same owner.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatMessageInputFragmentViewModelsDefault2(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
