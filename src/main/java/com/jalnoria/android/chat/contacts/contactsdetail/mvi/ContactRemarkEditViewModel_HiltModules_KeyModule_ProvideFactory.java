/*
 * Factory that supplies KeyModule's Boolean by calling its static provide method. It holds no
 * state, so create always returns one shared instance.
 */
package com.jalnoria.android.chat.contacts.contactsdetail.mvi;

import dagger.internal.Factory;

public final class ContactRemarkEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContactRemarkEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContactRemarkEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder when create first reads INSTANCE, so the shared factory needs
   * no locking.
   */
  private static final class InstanceHolder {
    static final ContactRemarkEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactRemarkEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
