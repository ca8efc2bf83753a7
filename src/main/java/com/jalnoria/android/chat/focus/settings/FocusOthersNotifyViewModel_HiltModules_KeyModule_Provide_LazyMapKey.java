/*
 * Holds the class name used as the KeyModule map key; the typed field keeps the view model class
 * referenced.
 */
package com.jalnoria.android.chat.focus.settings;

public final class FocusOthersNotifyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FocusOthersNotifyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel";
}
