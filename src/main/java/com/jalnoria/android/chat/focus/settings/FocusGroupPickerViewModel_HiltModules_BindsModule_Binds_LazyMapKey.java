/*
 * Holds the class name used as the BindsModule map key; the typed field keeps the view model class
 * referenced.
 */
package com.jalnoria.android.chat.focus.settings;

public final class FocusGroupPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FocusGroupPickerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel";
}
