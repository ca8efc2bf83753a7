package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The first read resolves the lazy owner. Later reads reuse that owner.
        return ownerDelegate.value.viewModelStore
    }
}
