/*
 * Callable that returns the activity's ViewModelStore, read from the owner on each call.
 */
package com.jalnoria.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val owner: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.viewModelStore
}
