/*
 * Wraps a fragment in a function that returns that same instance on every call.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
