/*
 * Registers ContactProfileSettingViewModel in two class-keyed map multibindings. BindsModule maps
 * the class to the view model itself as a ViewModel, and KeyModule maps the same key to true.
 */
package com.jalnoria.android.login.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactProfileSettingViewModel_HiltModules {
  private ContactProfileSettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactProfileSettingViewModel.class)
    public abstract ViewModel binds(ContactProfileSettingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactProfileSettingViewModel.class)
    public static boolean provide() {
      // The value is only a presence marker for the key; the key carries the meaning.
      return true;
    }
  }
}
