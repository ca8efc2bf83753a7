/*
 * Supplies the KeyModule flag as a boxed Boolean through one shared factory object. The holder
 * class creates that object the first time create() runs.
 */
package com.jalnoria.android.chat.gif.favorite;

import dagger.internal.Factory;

public final class FavoriteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the true from provide() into Boolean.TRUE.
    return provide();
  }

  public static FavoriteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoriteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FavoriteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
