// Stand-in for the FragmentViewBinding delegate of com.hi-dhl:binding (not served here): inflates
// the binding class through its static inflate(LayoutInflater) on first use, and drops it when the
// fragment's view is destroyed, so the next view gets a new binding.
package com.hi.dhl.binding.viewbind

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(classes: Class<T>, fragment: Fragment) : ReadOnlyProperty<Fragment, T> {
    private val inflate = classes.getMethod("inflate", LayoutInflater::class.java)
    private var binding: T? = null

    init {
        fragment.viewLifecycleOwnerLiveData.observeForever { owner -> if (owner == null) binding = null }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: (inflate.invoke(null, thisRef.layoutInflater) as T).also { binding = it }
}
