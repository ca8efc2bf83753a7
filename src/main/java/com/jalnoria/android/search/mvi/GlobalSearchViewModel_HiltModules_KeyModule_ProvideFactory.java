/*
 * A Dagger Factory<Boolean> whose get and static provide both return
 * GlobalSearchViewModel_HiltModules.KeyModule.provide(), while create hands out one shared
 * instance.
 */
package com.jalnoria.android.search.mvi;

import dagger.internal.Factory;

public final class GlobalSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GlobalSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GlobalSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the shared instance on first use of create, and JVM class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final GlobalSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
