/*
 * Registers LCallServerNodeModel for view model lookup under a lazy class key. KeyModule puts a
 * true marker into a map, and BindsModule binds the model into the ViewModel map under the same
 * key. Private constructors stop these holder classes from being created.
 */
package com.jalnoria.android.call.node;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LCallServerNodeModel_HiltModules {
  private LCallServerNodeModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(LCallServerNodeModel.class)
    public static boolean provide() {return true;}
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(LCallServerNodeModel.class)
    public abstract ViewModel binds(LCallServerNodeModel lCallServerNodeModel);
  }
}
