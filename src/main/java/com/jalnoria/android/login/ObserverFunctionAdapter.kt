/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it.
 */
package com.jalnoria.android.login

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<*, *>) : Observer<Any?>,
    FunctionAdapter {

    /**
     * Equality and hash both follow the wrapped function, so two adapters around equal functions
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (function as (Any?) -> Unit).invoke(value)
    }
}
