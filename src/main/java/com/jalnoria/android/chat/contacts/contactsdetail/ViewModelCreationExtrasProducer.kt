/*
 * Supplies CreationExtras for a view model: the given producer's result if non-null, otherwise the
 * owner's default extras, otherwise an empty set.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

public class ViewModelCreationExtrasProducer(
  private val extrasProducer: (() -> CreationExtras?)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
  /**
   * The lazy owner is read only when extrasProducer is absent or returns null, so it is not
   * resolved otherwise.
   */
  override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerDelegate.value.let {
      owner ->
    if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelCreationExtras
    } else {
      CreationExtras.Empty
    }
  }
}
