/*
 * Holds the class name used as LocalPreferenceViewModel's lazy map key in BindsModule.
 */
package com.jalnoria.android.setting.mvi;

public final class LocalPreferenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LocalPreferenceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.mvi.LocalPreferenceViewModel";
}
