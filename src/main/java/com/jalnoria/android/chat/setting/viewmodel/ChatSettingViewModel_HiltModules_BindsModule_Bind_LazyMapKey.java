/*
 * Stores the class name string that serves as the lazy map key for BindsModule.bind.
 */
package com.jalnoria.android.chat.setting.viewmodel;

public final class ChatSettingViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static ChatSettingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel";
}
