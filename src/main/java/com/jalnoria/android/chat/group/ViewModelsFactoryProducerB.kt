/*
 * Returns a ViewModelProvider factory, taken from the owner's default when the owner supports one
 * and from callerFragment otherwise.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsFactoryProducerB(
    private val callerFragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * The safe cast turns an unsupported owner into null, so the elvis falls back to
     * callerFragment's default factory.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: callerFragment.defaultViewModelProviderFactory
}
