/*
 * Registers ProxySettingsViewModel in two maps keyed lazily by its class. BindsModule adds the
 * view model as a ViewModel entry, and KeyModule adds a boolean true under the same key.
 */
package com.jalnoria.android.setting.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProxySettingsViewModel_HiltModules {
  private ProxySettingsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds uses the supplied instance as the map value, so no provider method is written for it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProxySettingsViewModel.class)
    public abstract ViewModel binds(ProxySettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The result is constant, so the entry only marks the class key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProxySettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
