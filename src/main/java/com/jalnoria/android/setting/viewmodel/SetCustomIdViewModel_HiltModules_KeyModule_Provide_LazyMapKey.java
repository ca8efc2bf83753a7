/*
 * Keeps a view model's fully qualified class name as a string, beside a static field typed with
 * that same class.
 */
package com.jalnoria.android.setting.viewmodel;

public final class SetCustomIdViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SetCustomIdViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel";
}
