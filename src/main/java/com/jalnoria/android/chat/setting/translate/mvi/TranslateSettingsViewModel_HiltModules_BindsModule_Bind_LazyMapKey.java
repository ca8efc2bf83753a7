/*
 * Records, as a string, the class name used as the lazy map key for BindsModule.bind.
 */
package com.jalnoria.android.chat.setting.translate.mvi;

public final class TranslateSettingsViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static TranslateSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel";
}
