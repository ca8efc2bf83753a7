/*
 * Holds the class name string that serves as the lazy map key for DraftViewModel's ViewModel
 * binding.
 */
package com.jalnoria.android.chat.ui;

public final class DraftViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DraftViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.ui.DraftViewModel";
}
