/*
 * Dagger factory for KeyModule's boolean map entry. The get method delegates to KeyModule.provide,
 * which returns true.
 */
package com.jalnoria.android.chat.ui;

import dagger.internal.Factory;

public final class DraftViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DraftViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DraftViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is initialized only when create first reads INSTANCE, so all callers
   * share one factory.
   */
  private static final class InstanceHolder {
    static final DraftViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DraftViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
