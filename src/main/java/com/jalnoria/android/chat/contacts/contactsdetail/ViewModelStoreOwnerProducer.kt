/*
 * Invokes the owner producer and casts the result to ViewModelStoreOwner; any other result makes
 * the cast throw.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
