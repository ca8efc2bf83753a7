/*
 * Holds two Dagger modules that register MigrationHandoffEntryViewModel under its class key.
 * BindsModule puts the view model into a map of ViewModel values. KeyModule puts true into a map
 * of Boolean values under the same key. The private constructors keep all three classes from being
 * instantiated.
 */
package com.jalnoria.android.migration.v2.handoff;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MigrationHandoffEntryViewModel_HiltModules {
  private MigrationHandoffEntryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MigrationHandoffEntryViewModel.class)
    public abstract ViewModel binds(MigrationHandoffEntryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MigrationHandoffEntryViewModel.class)
    public static boolean provide() {return true;}
  }
}
