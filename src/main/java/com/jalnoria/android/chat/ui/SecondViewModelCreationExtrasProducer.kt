/*
 * Builds the CreationExtras for a view model lookup. It tries the caller's extrasProducer first,
 * then the lazily resolved owner's default extras, and finally CreationExtras.Empty.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy
import kotlin.jvm.internal.Lambda

public class SecondViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // When extrasProducer is given, ownerDelegate is never read, so the owner stays
        // unresolved.
        return extrasProducer?.invoke()
            ?: ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty)
    }
}
