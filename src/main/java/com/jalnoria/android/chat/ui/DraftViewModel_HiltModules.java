/*
 * Registers DraftViewModel in two Dagger maps keyed by its class. BindsModule maps that key to the
 * DraftViewModel itself, typed as a ViewModel. KeyModule maps the same key to the constant true.
 */
package com.jalnoria.android.chat.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DraftViewModel_HiltModules {
  private DraftViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DraftViewModel.class)
    public abstract ViewModel binds(DraftViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DraftViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
