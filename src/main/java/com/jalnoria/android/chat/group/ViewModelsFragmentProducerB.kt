/*
 * Holds callerFragment and hands back that same fragment each time it is invoked.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProducerB(
    private val callerFragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = callerFragment
}
