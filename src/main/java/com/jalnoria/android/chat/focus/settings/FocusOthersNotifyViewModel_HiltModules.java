/*
 * Registers FocusOthersNotifyViewModel in two Dagger map multibindings under the same class key.
 * BindsModule contributes the view model itself as a ViewModel, and KeyModule contributes true for
 * that key. The private constructors stop these holder classes from being instantiated.
 */
package com.jalnoria.android.chat.focus.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FocusOthersNotifyViewModel_HiltModules {
  private FocusOthersNotifyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FocusOthersNotifyViewModel.class)
    public abstract ViewModel binds(FocusOthersNotifyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FocusOthersNotifyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
