/*
 * Exposes ownerProducer as a zero-argument function for the ViewModelStoreOwner. Each invoke
 * delegates straight to the producer, with no caching.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatMessageInputFragmentViewModelsDefault9(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
