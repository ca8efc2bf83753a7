/*
 * Supplies CreationExtras for a view model lookup. It tries the caller's producer, then the
 * owner's default extras, then CreationExtras.Empty.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasOrDefaultCreationExtras2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    // 优先使用传入的 extras，否则取 owner 的默认 extras
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        // The lazy owner is resolved only when the producer is null or returns null. An owner
        // lacking HasDefaultViewModelProviderFactory falls through to Empty.
        val defaultViewModelCreationExtras =
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        if (defaultViewModelCreationExtras != null) {
            return defaultViewModelCreationExtras
        }

        return CreationExtras.Empty
    }

}
