/*
 * Holds the class name used as the lazy map key for BindsModule's binding.
 */
package com.jalnoria.android.search.mvi;

public final class GlobalSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.search.mvi.GlobalSearchViewModel";

  static GlobalSearchViewModel keepFieldType;
}
