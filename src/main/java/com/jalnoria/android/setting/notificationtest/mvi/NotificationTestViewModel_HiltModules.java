/*
 * Holds two Dagger modules keyed by NotificationTestViewModel through LazyClassKey: BindsModule
 * puts the view model into a map of ViewModel bindings, and KeyModule puts a true flag into a
 * boolean map under the same key.
 */
package com.jalnoria.android.setting.notificationtest.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationTestViewModel_HiltModules {
  private NotificationTestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationTestViewModel.class)
    public abstract ViewModel binds(NotificationTestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationTestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
