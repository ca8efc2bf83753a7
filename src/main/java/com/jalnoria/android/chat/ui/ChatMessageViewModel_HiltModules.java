/*
 * Registers ChatMessageViewModel in two Dagger map multibindings under the same lazy class key.
 * KeyModule adds a true flag and BindsModule adds a ChatMessageViewModelFactory, so entries in
 * both maps are matched on the view model's class name.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.ChatMessageViewModelFactory;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatMessageViewModel_HiltModules {
  private ChatMessageViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatMessageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatMessageViewModel.class)
    public abstract Object bind(ChatMessageViewModelFactory factory);
  }
}
