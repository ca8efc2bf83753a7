/*
 * Resolves which ViewModelProvider.Factory to use. It prefers the default factory of the owner
 * from ownerDelegate, reading the Lazy on each call, and falls back to the fragment's default
 * factory.
 */
package com.jalnoria.android.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatMessageInputFragmentViewModelsDefault21(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = ownerDelegate.value
        val hasDefaultViewModelProviderFactory =
            owner as? HasDefaultViewModelProviderFactory
        val defaultViewModelProviderFactory =
            hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
        // A null here means the owner is not a HasDefaultViewModelProviderFactory or has no
        // factory, so the fragment's default factory is used instead.
        if (defaultViewModelProviderFactory == null) {
            return fragment.defaultViewModelProviderFactory
        }
        return defaultViewModelProviderFactory
    }
}
