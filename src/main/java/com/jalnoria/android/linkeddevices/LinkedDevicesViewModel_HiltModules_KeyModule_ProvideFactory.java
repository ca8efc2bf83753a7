/*
 * Supplies the Boolean for the KeyModule map entry by delegating to KeyModule.provide, which
 * returns true. The factory has no state, so create hands out one shared instance.
 */
package com.jalnoria.android.linkeddevices;

import dagger.internal.Factory;

public final class LinkedDevicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LinkedDevicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LinkedDevicesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds that instance on the first call to create, and class initialization ensures
   * this happens only once.
   */
  private static final class InstanceHolder {
    static final LinkedDevicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkedDevicesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
