/*
 * Registers LCallViewModel in two Dagger multibinding maps under the same lazily named class key.
 * In one map the key points to an LCallViewModelFactory, and in the other it points to the flag
 * true.
 */
package com.jalnoria.android.call;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LCallViewModel_HiltModules {
  private LCallViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LCallViewModel.class)
    public abstract Object bind(LCallViewModelFactory vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LCallViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
