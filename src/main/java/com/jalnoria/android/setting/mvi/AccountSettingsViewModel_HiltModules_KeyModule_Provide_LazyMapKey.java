/*
 * Holds the class name used as AccountSettingsViewModel's lazy map key in KeyModule.
 */
package com.jalnoria.android.setting.mvi;

public final class AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.mvi.AccountSettingsViewModel";
}
