/*
 * Holds the class name used as the lazy map key for KeyModule's entry.
 */
package com.jalnoria.android.search.mvi;

public final class GlobalSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.search.mvi.GlobalSearchViewModel";

  static GlobalSearchViewModel keepFieldType;
}
