/*
 * Returns the viewModelStore of the lazily resolved owner, forcing that owner on the first invoke.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStore

import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>)  : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
