/*
 * Resolves the CreationExtras for a ViewModel. A caller-supplied producer comes first, then the
 * owner's default extras, and finally an empty extras object.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelsExtrasProducerC(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * The owner is touched only after extrasProducer is missing or gives null. A
     * non-HasDefaultViewModelProviderFactory owner falls through to Empty.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
