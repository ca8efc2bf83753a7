/*
 * Registers FavoriteViewModel with Hilt's view-model multibindings. One module puts the instance
 * into a ViewModel map, and the other puts a true flag into a map under the same class key.
 */
package com.jalnoria.android.chat.gif.favorite;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoriteViewModel_HiltModules {
  private FavoriteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FavoriteViewModel.class)
    public abstract ViewModel binds(FavoriteViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FavoriteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
