/*
 * Registers RecentChatViewModel with Hilt through two Dagger modules that share one lazy class
 * key: KeyModule puts a true flag into a map keyed by the class, and BindsModule puts the view
 * model itself into a map of ViewModel bindings.
 */
package com.jalnoria.android.chat.recent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecentChatViewModel_HiltModules {
  private RecentChatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecentChatViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding has no construction logic of its own; Dagger passes in whatever instance the
     * graph provides for RecentChatViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RecentChatViewModel.class)
    public abstract ViewModel binds(RecentChatViewModel input);
  }
}
