/*
 * Picks the ViewModelProvider.Factory for a view model lookup from the lazily resolved owner,
 * falling back to the fragment.
 */
package com.jalnoria.android.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerDefaultFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    // 优先使用 owner 的默认 factory，否则使用 fragment 的
    override fun invoke(): ViewModelProvider.Factory {
        var defaultViewModelFactory: ViewModelProvider.Factory? = null
        // An owner that does not implement HasDefaultViewModelProviderFactory leaves the factory
        // null. In that case the fragment's default factory is used, so the returned factory is
        // never null.
        val hasDefaultViewModelProviderFactory = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        if (hasDefaultViewModelProviderFactory != null) {
            defaultViewModelFactory = hasDefaultViewModelProviderFactory.defaultViewModelProviderFactory
        }

        if (defaultViewModelFactory == null) {
            defaultViewModelFactory = fragment.defaultViewModelProviderFactory
        }
        return defaultViewModelFactory
    }

}
