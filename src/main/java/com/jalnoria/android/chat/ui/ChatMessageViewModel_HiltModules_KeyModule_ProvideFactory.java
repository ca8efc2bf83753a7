/*
 * Supplies the KeyModule's constant true as a Factory<Boolean>, and create always returns one
 * shared instance.
 */
package com.jalnoria.android.chat.ui;

import dagger.internal.Factory;

public final class ChatMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatMessageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the shared instance is built once, on the first create call, through class
   * initialization.
   */
  private static final class InstanceHolder {
    static final ChatMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
