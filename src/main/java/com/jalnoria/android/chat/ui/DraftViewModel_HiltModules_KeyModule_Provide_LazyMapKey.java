/*
 * Holds the class name string used as the lazy map key for DraftViewModel's boolean entry.
 */
package com.jalnoria.android.chat.ui;

public final class DraftViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DraftViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.ui.DraftViewModel";
}
