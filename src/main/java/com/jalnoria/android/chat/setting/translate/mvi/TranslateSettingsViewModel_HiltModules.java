/*
 * Declares two Dagger modules that register TranslateSettingsViewModel in maps keyed lazily by its
 * class. BindsModule maps that key to a TranslateSettingsViewModelFactory binding, and KeyModule
 * maps the same key to true.
 */
package com.jalnoria.android.chat.setting.translate.mvi;

import com.jalnoria.android.TranslateSettingsViewModelFactory;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TranslateSettingsViewModel_HiltModules {
  private TranslateSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TranslateSettingsViewModel.class)
    public abstract Object bind(TranslateSettingsViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TranslateSettingsViewModel.class)
    public static boolean provide() {
      // The value is always true, so entries in this map differ only by key.
      return true;
    }
  }
}
