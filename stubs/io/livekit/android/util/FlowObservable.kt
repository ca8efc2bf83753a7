// LiveKit replacement (stubs/): observable properties and `KProperty0.flow`, written from the project's callers.
package io.livekit.android.util

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import kotlin.jvm.internal.CallableReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An object whose properties declared with [flowDelegate] can be read as flows via `obj::prop.flow`. */
interface FlowObservable {
    val flowRegistry: MutableMap<String, MutableStateFlow<*>>
}

class FlowDelegate<T>(initial: T) : ReadWriteProperty<Any?, T> {
    val state = MutableStateFlow(initial)
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = state.value
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        state.value = value
    }
}

fun <T> flowDelegate(initial: T) = PropertyDelegateProvider<FlowObservable, FlowDelegate<T>> { owner, property ->
    FlowDelegate(initial).also { owner.flowRegistry[property.name] = it.state }
}

/** The state flow behind an observable property, given as a bound property reference. */
@Suppress("UNCHECKED_CAST")
val <T> KProperty0<T>.flow: StateFlow<T>
    get() {
        val owner = (this as CallableReference).boundReceiver as? FlowObservable
            ?: error("$name is not an observable property")
        return owner.flowRegistry[name] as? StateFlow<T> ?: error("$name is not an observable property")
    }
