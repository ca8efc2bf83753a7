/*
 * Supplies the CreationExtras used to build a ViewModel. It takes an explicit producer's result
 * first, then the owner's default extras, then an empty set.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * The elvis chain stops at the first non-null value. The lazy owner is read only when
     * extrasProducer is null or returns null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
