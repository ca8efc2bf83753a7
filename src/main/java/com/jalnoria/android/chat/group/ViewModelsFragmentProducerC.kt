/*
 * Adapts a fixed callerFragment into a zero-argument function that returns the stored fragment.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProducerC(
    private val callerFragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = callerFragment
}
