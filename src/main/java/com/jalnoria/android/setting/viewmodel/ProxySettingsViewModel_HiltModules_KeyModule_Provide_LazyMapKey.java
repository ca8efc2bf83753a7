/*
 * Stores the key-module entry's class name as a string, and the field typed as the view model
 * keeps that class referenced.
 */
package com.jalnoria.android.setting.viewmodel;

public final class ProxySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProxySettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel";
}
