/*
 * Produces CreationExtras with this precedence: a non-null result from the optional
 * extrasProducer, then the lazily resolved owner's defaultViewModelCreationExtras, then
 * CreationExtras.Empty.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatMessageInputFragmentViewModelsDefault3(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        var extras: CreationExtras?
        return (if (extrasProducer != null) {
            extras = extrasProducer.invoke()
            extras
        } else null) ?: run {
            // This runs only when there is no producer or it returned null; only then is
            // ownerDelegate forced.
            val owner: ViewModelStoreOwner = ownerDelegate.value
            val hasDefaultViewModelProviderFactory =
                owner as? HasDefaultViewModelProviderFactory
            hasDefaultViewModelProviderFactory?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
