/*
 * Holds the view model's fully qualified class name as a string map key, and a field typed as that
 * class keeps the type referenced.
 */
package com.jalnoria.android.setting.viewmodel;

public final class PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PrivacySettingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel";
}
