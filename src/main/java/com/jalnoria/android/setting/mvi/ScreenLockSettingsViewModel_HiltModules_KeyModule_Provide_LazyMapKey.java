package com.jalnoria.android.setting.mvi;

/**
 * String form of the ScreenLockSettingsViewModel key for the Boolean map entry; it must equal the
 * name used by the ViewModel binding.
 */
public final class ScreenLockSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The lazy class name to be used as a key for this binding.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static ScreenLockSettingsViewModel keepFieldType;
}
