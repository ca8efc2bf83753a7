/*
 * Registers GroupPageViewModel under its class key in two Dagger maps. BindsModule binds the view
 * model as a ViewModel, and KeyModule contributes a Boolean entry for the same key.
 */
package com.jalnoria.android.chat.group.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupPageViewModel_HiltModules {
  private GroupPageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GroupPageViewModel.class)
    public abstract ViewModel binds(GroupPageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupPageViewModel.class)
    public static boolean provide() {
      // The value is constant, so only the entry's key distinguishes it.
      return true;
    }
  }
}
