/*
 * Returns the same fragment on every call, as a producer lambda.
 */
package com.jalnoria.android.chat.ui

import androidx.fragment.app.Fragment

internal class ThisFragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return thisViewModels
    }
}
