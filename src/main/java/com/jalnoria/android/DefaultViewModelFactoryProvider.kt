/*
 * Callable that returns the activity's default ViewModel factory, read from the owner on each call
 * rather than stored.
 */
package com.jalnoria.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val owner: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
