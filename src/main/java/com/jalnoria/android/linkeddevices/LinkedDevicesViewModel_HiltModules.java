/*
 * Registers LinkedDevicesViewModel in two Dagger maps under the same class key. BindsModule adds
 * the view model as a ViewModel value, and KeyModule adds a boolean flag.
 */
package com.jalnoria.android.linkeddevices;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LinkedDevicesViewModel_HiltModules {
  private LinkedDevicesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by the class name as a string rather than by the Class object.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LinkedDevicesViewModel.class)
    public abstract ViewModel binds(LinkedDevicesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the only information this entry carries is its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LinkedDevicesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
