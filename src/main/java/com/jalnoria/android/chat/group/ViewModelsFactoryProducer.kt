/*
 * Picks the ViewModelProvider factory. It uses the owner's default factory when the owner offers
 * one, and otherwise the given fragment's default factory.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerDelegate.value resolves the lazy owner. When the owner is not a
     * HasDefaultViewModelProviderFactory, the factory comes from the fragment.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
