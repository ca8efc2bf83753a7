/*
 * Registers LocalPreferenceViewModel with Hilt's ViewModel lookup maps. BindsModule adds the
 * instance to a ViewModel map keyed by its class. KeyModule adds the value true under the same
 * key.
 */
package com.jalnoria.android.setting.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocalPreferenceViewModel_HiltModules {
  private LocalPreferenceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LocalPreferenceViewModel.class)
    public abstract ViewModel binds(LocalPreferenceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true only records that the key exists; both modules must use the same class
     * key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LocalPreferenceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
