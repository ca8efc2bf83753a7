/*
 * Registers GlobalSearchViewModel in two Dagger maps keyed lazily by its class: BindsModule maps
 * the key to the instance typed as ViewModel, and KeyModule maps the same key to true.
 */
package com.jalnoria.android.search.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GlobalSearchViewModel_HiltModules {
  /**
   * The private constructor keeps this class a holder for the two nested modules.
   */
  private GlobalSearchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GlobalSearchViewModel.class)
    public abstract ViewModel binds(GlobalSearchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GlobalSearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
