/*
 * Supplies KeyModule's true marker as a Boolean map value. The factory holds no state, so create
 * returns one shared instance, which the holder class sets up the first time create is called.
 */
package com.jalnoria.android.call.node;

import dagger.internal.Factory;

public final class LCallServerNodeModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LCallServerNodeModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LCallServerNodeModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LCallServerNodeModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LCallServerNodeModel_HiltModules_KeyModule_ProvideFactory();
  }
}
