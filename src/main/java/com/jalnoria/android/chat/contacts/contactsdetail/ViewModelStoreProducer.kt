/*
 * Reads the view model store from the lazily held owner, resolving that owner on first access if
 * needed.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

public class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () ->
    ViewModelStore {
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
