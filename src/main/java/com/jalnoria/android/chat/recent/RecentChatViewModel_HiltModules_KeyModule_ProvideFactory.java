/*
 * Dagger factory for KeyModule's Boolean map entry: get and the static provide both delegate to
 * KeyModule.provide, which returns true, and create always returns the same shared factory.
 */
package com.jalnoria.android.chat.recent;

import dagger.internal.Factory;

public final class RecentChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecentChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecentChatViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates INSTANCE only when create first touches it, and JVM class
   * initialisation makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final RecentChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecentChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
