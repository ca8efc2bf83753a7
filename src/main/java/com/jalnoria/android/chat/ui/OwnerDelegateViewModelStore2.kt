/*
 * Returns the owner's ViewModelStore on each call; the Lazy resolves the owner only once.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerDelegateViewModelStore2(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}
