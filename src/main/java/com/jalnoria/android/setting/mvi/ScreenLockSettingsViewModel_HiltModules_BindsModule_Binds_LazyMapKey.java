package com.jalnoria.android.setting.mvi;

/**
 * Holds the key of the ScreenLockSettingsViewModel binding as a class name string, so the key can
 * be matched without loading the class.
 */
public final class ScreenLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The lazy class name to be used as a key for this binding.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static ScreenLockSettingsViewModel keepFieldType;
}
