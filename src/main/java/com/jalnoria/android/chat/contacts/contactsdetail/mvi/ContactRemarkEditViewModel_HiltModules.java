/*
 * Holds two Dagger modules that register ContactRemarkEditViewModel under the same lazy class key.
 * BindsModule puts the view model into a ViewModel map. KeyModule puts true into a Boolean map
 * under that same key.
 */
package com.jalnoria.android.chat.contacts.contactsdetail.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactRemarkEditViewModel_HiltModules {
  private ContactRemarkEditViewModel_HiltModules() {
  }

  /**
   * Adds ContactRemarkEditViewModel to the ViewModel map, keyed lazily by class name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactRemarkEditViewModel.class)
    public abstract ViewModel binds(ContactRemarkEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    /**
     * Private, because provide is static and Dagger can call it without an instance.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactRemarkEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
