/*
 * Chooses which factory builds ViewModels. The owner's default factory wins, and callerFragment's
 * default factory covers owners that lack one.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsFactoryProducerC(
    private val callerFragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Accessing ownerDelegate.value may trigger the lazy owner's initialization on the first call.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: callerFragment.defaultViewModelProviderFactory
}
