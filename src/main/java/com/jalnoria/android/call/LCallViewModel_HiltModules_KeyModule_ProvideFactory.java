/*
 * Supplies the KeyModule flag through Dagger's Factory interface, passing every get on to
 * KeyModule.provide, which returns true.
 */
package com.jalnoria.android.call;

import dagger.internal.Factory;

public final class LCallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LCallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LCallViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Uses the holder-class idiom: the JVM sets up INSTANCE on the first access from create, so all
   * callers share one factory without explicit locking.
   */
  private static final class InstanceHolder {
    static final LCallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LCallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
