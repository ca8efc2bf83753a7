/*
 * Registers GroupInfoHeaderViewModel under its class key in two Dagger maps. BindsModule binds it
 * as a ViewModel, and KeyModule adds a matching Boolean entry.
 */
package com.jalnoria.android.chat.group.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupInfoHeaderViewModel_HiltModules {
  private GroupInfoHeaderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GroupInfoHeaderViewModel.class)
    public abstract ViewModel binds(GroupInfoHeaderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupInfoHeaderViewModel.class)
    public static boolean provide() {
      // The value is constant, so the entry carries information only through its key.
      return true;
    }
  }
}
