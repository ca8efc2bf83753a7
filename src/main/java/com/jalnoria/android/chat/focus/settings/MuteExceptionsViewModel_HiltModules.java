/*
 * Declares two Dagger modules that both key MuteExceptionsViewModel by its class in map
 * multibindings. BindsModule maps the key to the view model itself, typed as ViewModel. KeyModule
 * maps the same key to the constant true.
 */
package com.jalnoria.android.chat.focus.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "raw"
})
public final class MuteExceptionsViewModel_HiltModules {
  // The private constructor prevents instantiation; the outer class only groups the nested
  // modules.
  private MuteExceptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses the view model's existing binding, so this abstract method needs no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MuteExceptionsViewModel.class)
    public abstract ViewModel binds(MuteExceptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MuteExceptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
