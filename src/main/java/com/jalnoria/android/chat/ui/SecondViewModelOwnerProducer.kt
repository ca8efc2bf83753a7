/*
 * Function object that calls ownerProducer on every invoke and returns its ViewModelStoreOwner
 * without caching it.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

public class SecondViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
