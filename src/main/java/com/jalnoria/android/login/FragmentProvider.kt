/*
 * A zero-argument function that returns the fragment it was built with each time it is invoked.
 */
package com.jalnoria.android.login

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentProvider(private val thisViewModels: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
