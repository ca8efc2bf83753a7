/*
 * Declares two Dagger modules that register ChatSettingViewModel in maps keyed lazily by its
 * class. BindsModule maps that key to a ChatSettingViewModelFactory binding, and KeyModule maps it
 * to the value true.
 */
package com.jalnoria.android.chat.setting.viewmodel;

import com.jalnoria.android.ChatSettingViewModelFactory;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatSettingViewModel_HiltModules {
  private ChatSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatSettingViewModel.class)
    public abstract Object bind(ChatSettingViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatSettingViewModel.class)
    public static boolean provide() {
      // The value is a constant true, so entries differ only by key.
      return true;
    }
  }
}
