/*
 * Wraps KeyModule.provide as a Boolean Factory with one shared instance.
 */
package com.jalnoria.android.chat.setting.viewmodel;

import dagger.internal.Factory;

public final class ChatSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands back the single InstanceHolder instance. The JVM builds it once, when that holder class
   * first loads, without any locking.
   */
  public static ChatSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChatSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
