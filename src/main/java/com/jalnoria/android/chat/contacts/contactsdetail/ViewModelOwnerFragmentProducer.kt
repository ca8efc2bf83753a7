/*
 * Returns the same fragment it was built with on every invocation.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.fragment.app.Fragment

public class ViewModelOwnerFragmentProducer(private val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}
