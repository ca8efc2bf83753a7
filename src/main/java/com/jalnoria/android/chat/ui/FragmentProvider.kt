/*
 * Function object that returns the same fragment instance on every call.
 */
package com.jalnoria.android.chat.ui

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
