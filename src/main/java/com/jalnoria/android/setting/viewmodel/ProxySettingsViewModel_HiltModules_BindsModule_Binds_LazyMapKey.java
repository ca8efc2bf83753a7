/*
 * Stores the view model's class name as a string map key, and the field typed as that class keeps
 * the class referenced.
 */
package com.jalnoria.android.setting.viewmodel;

public final class ProxySettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProxySettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel";
}
