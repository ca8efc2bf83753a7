/*
 * Wraps an owner lambda as a function object, re-invoking it on each call.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
