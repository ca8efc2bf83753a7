/*
 * Gives the CreationExtras for ViewModel creation. It tries the explicit producer, then the
 * owner's default extras, and otherwise returns CreationExtras.Empty.
 */
package com.jalnoria.android.chat.group

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelsExtrasProducerB(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * Reading ownerDelegate.value resolves the lazy owner on first use. An owner without
     * default-factory support yields CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
