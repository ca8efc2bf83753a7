/*
 * Supplies a boolean through Dagger's Factory interface: get boxes the primitive returned by
 * provide, which forwards to KeyModule.provide on every call without caching.
 */
package com.jalnoria.android.setting.viewmodel;

import dagger.internal.Factory;

public final class SetCustomIdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetCustomIdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SetCustomIdViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class delays building the single factory until create first runs, and the JVM's class
   * initialisation makes that happen only once.
   */
  private static final class InstanceHolder {
    static final SetCustomIdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetCustomIdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
