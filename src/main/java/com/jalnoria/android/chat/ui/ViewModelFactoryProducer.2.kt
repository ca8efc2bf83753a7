package com.jalnoria.android.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelFactoryProducer(private val thisViewModels: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Prefers the owner's default factory. The fragment's own factory is used only when the
        // owner has none.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
